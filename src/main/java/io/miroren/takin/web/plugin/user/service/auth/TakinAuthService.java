package io.miroren.takin.web.plugin.user.service.auth;

import io.miroren.takin.web.plugin.user.entity.old.User;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 菜单权限服务
 */
@Service
public class TakinAuthService {

    /**
     * Whether the URL is one of those the user may open.
     */
    public boolean hasPermissionUrl(User user, String url) {
        // A null URL list allows nothing; matching is exact string equality, and a null user
        // throws.
        return CollectionUtils.emptyIfNull(user.getPermissionUrl()).contains(url);
    }
}
