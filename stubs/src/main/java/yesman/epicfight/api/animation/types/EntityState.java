// Stand-in for Epic Fight for 1.21.1 (host): what the entity's current animation allows.
package yesman.epicfight.api.animation.types;

public record EntityState(boolean canUseItem, boolean movementLocked, boolean knockDown) {
}
