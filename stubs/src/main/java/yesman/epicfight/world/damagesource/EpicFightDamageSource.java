// Stand-in for Epic Fight for 1.21.1 (host): the damage source of an Epic Fight attack.
package yesman.epicfight.world.damagesource;

public class EpicFightDamageSource {
}
