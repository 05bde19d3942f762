/*
 * Third parties a sign-in strategy can serve. All three constants share type 1; they differ by
 * their code string and by thirdParty, numbered 1 to 3.
 */
package io.miroren.takin.web.plugin.user.enums;

/**
 * The third parties that a sign-in strategy serves: type, third-party code and number.
 */
public enum ThirdPartyEnum {
    REN_SHOU_UAA(1, "renshou_uaa", 1),
    STO(1, "sto", 2),
    ZTO(1, "zto", 3);

    private final Integer type;
    private final String thirdPartyCode;
    private final Integer thirdParty;

    ThirdPartyEnum(Integer type, String thirdPartyCode, Integer thirdParty) {
        this.type = type;
        this.thirdPartyCode = thirdPartyCode;
        this.thirdParty = thirdParty;
    }

    public Integer getType() {
        return type;
    }

    public String getThirdPartyCode() {
        return thirdPartyCode;
    }

    public Integer getThirdParty() {
        return thirdParty;
    }
}
