// Stand-in for the Huawei HMS players client: the player is the user named by standin.StandInUser (not served by the registry).
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.api.client.Status;

import standin.StandInUser;

public class PlayersClientImpl implements PlayersClient {
    @Override
    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        if (StandInUser.name() == null) return new Task<>(null, new ApiException(new Status(7013)));
        return new Task<>(new Player(StandInUser.name(), StandInUser.token()), null);
    }
}
