// Stand-in for Epic Fight for 1.21.1 (host): an attack animation and its phases; no animation here.
package yesman.epicfight.api.animation.types;

public class AttackAnimation {
    public static class Phase {
    }
}
