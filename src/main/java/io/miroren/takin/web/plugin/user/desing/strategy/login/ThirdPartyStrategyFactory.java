/*
 * Picks the first AbstractThirdPartyStrategy bean whose match accepts the DTO, and throws an
 * IllegalArgumentException with the given message when none does; if two match, list order
 * decides.
 */
package io.miroren.takin.web.plugin.user.desing.strategy.login;

import io.miroren.takin.web.plugin.user.pojo.dto.ThirdPartyStrategyDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 第三方工厂
 */
@Service
public class ThirdPartyStrategyFactory {

    @Autowired
    private List<AbstractThirdPartyStrategy> thirdPartyStrategies;

    public AbstractThirdPartyStrategy getThirdPartyStrategy(ThirdPartyStrategyDTO dto) {
        AbstractThirdPartyStrategy thirdPartyStrategy = thirdPartyStrategies.stream()
            .filter(s -> s.match(dto))
            .findFirst()
            .orElse(null);
        Assert.notNull(thirdPartyStrategy, "未找到第三方策略!");
        return thirdPartyStrategy;
    }
}
