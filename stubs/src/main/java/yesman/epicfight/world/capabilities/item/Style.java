// Stand-in for Epic Fight for 1.21.1 (host): how a held weapon is wielded.
package yesman.epicfight.world.capabilities.item;

@FunctionalInterface
public interface Style {
    boolean canUseOffhand();
}
