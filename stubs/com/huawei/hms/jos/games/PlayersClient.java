// Stand-in for the Huawei HMS players client (not served by the registry).
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

public interface PlayersClient {
    Task<Player> getGamePlayer(boolean isRequirePlayerId);
}
