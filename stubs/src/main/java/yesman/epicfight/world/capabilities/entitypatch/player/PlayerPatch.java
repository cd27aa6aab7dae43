// Stand-in for Epic Fight for 1.21.1 (host): a player's patch, in Epic Fight or vanilla mode.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private boolean epicFightMode;

    protected PlayerPatch(T original) {
        super(original);
    }

    public boolean isEpicFightMode() {
        return epicFightMode;
    }

    public void setEpicFightMode(boolean epicFightMode) {
        this.epicFightMode = epicFightMode;
    }
}
