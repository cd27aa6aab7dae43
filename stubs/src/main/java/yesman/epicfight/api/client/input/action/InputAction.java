// Stand-in for Epic Fight for 1.21.1 (host): an action bound to a key mapping.
package yesman.epicfight.api.client.input.action;

import net.minecraft.client.KeyMapping;

public interface InputAction {
    KeyMapping keyMapping();
}
