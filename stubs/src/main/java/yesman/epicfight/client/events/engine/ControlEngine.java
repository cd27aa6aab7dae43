// Stand-in for Epic Fight for 1.21.1 (host): the client's input engine; no input handling here.
package yesman.epicfight.client.events.engine;

import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

public class ControlEngine {
    private LocalPlayerPatch playerPatch;

    public LocalPlayerPatch getPlayerPatch() {
        return playerPatch;
    }
}
