// Stand-in for Minecraft 1.21.1 (host): the entity state the mod reads; no world, no ticking.
package net.minecraft.world.entity;

public class Entity {
    public int tickCount;
    public float fallDistance;
    private Pose pose = Pose.STANDING;

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean isCrouching() {
        return pose == Pose.CROUCHING;
    }
}
