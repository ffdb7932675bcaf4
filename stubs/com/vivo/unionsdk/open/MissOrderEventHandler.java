// Stand-in for the Vivo union SDK missed-order handler (not served by the registry).
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List orderResultInfos);
}
