// Stand-in for Epic Fight for 1.21.1 (host): Epic Fight's data for a held item.
package yesman.epicfight.world.capabilities.item;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class CapabilityItem {
    /** An item with no weapon data is wielded one-handed, leaving the off hand free. */
    public static final CapabilityItem EMPTY = new CapabilityItem(() -> true);

    private final Style style;

    public CapabilityItem(Style style) {
        this.style = style;
    }

    public Style getStyle(LivingEntityPatch<?> entityPatch) {
        return style;
    }
}
