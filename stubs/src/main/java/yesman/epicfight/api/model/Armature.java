// Stand-in for Epic Fight for 1.21.1 (host): an entity's skeleton; no joints here.
package yesman.epicfight.api.model;

public class Armature {
}
