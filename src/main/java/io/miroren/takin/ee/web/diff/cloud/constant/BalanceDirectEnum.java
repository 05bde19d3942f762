package io.miroren.takin.ee.web.diff.cloud.constant;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Objects;

/**
 * Direction of a balance row, stored as its value in the direct column.
 */
public enum BalanceDirectEnum {
    INCREASE(1, "+"),
    BACK(-1, "-");

    private final Integer value;
    private final String symbol;

    BalanceDirectEnum(Integer value, String symbol) {
        this.value = value;
        this.symbol = symbol;
    }

    /**
     * Zero or more increases the balance, less than zero takes it back.
     */
    public static BalanceDirectEnum fromDecimal(BigDecimal amount) {
        // signum() is -1, 0 or 1, so a zero amount counts as INCREASE; a null amount throws
        // NullPointerException.
        return amount.signum() < 0 ? BACK : INCREASE;
    }

    public static BalanceDirectEnum getByValue(Integer value) {
        // Null when no constant has the value, including a null value.
        return Arrays.stream(values()).filter(t -> Objects.equals(t.value, value)).findFirst().orElse(null);
    }

    public Integer getValue() {
        return value;
    }

    public String getSymbol() {
        return symbol;
    }
}
