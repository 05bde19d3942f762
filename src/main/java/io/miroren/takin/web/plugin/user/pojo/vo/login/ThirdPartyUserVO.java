package io.miroren.takin.web.plugin.user.pojo.vo.login;

import lombok.Data;

/**
 * The user as the third party knows it.
 */
@Data
public class ThirdPartyUserVO {
    /**
     * The third party's own id for the user, not a Takin user id.
     */
    private String externalId;
    private String externalName;
}
