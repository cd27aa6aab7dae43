/*
 * Before Epic Fight's item-capability reload applies its data, hands the resource map to
 * OptionalAddonCapabilities.filter along with a test that picks out addon weapon entries whose
 * item is not registered; apply then receives whatever map filter returns.
 */
package dev.fritz.issepicfightarmorcompat.mixin;

import com.google.gson.JsonElement;

import dev.fritz.issepicfightarmorcompat.OptionalAddonCapabilities;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Skips addon weapon capability entries whose item is not registered. */
@Mixin(targets = "yesman.epicfight.api.data.reloader.ItemCapabilityReloadListener",
        remap = false)
public abstract class OptionalAddonCapabilityMixin {

    /**
     * argsOnly with ordinal = 0 targets the first Map parameter, and running at HEAD swaps it
     * before the method body reads it.
     */
    @ModifyVariable(method = "apply(Ljava/util/Map;Lnet/minecraft/server/packs/resources/ResourceManager;"
                    + "Lnet/minecraft/util/profiling/ProfilerFiller;)V",
            at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1, allow = 1, remap = false)
    private Map<ResourceLocation, JsonElement> ironsSpellsCompat$skipAbsentOptionalItems(
            Map<ResourceLocation, JsonElement> resources) {
        // The test has three conditions: the key's namespace must be an addon namespace, its path
        // must start with weapons/, and the id left after that prefix must not be registered. For
        // example, <ns>:weapons/<name> is checked as the item <ns>:<name>.
        return OptionalAddonCapabilities.filter(resources, key ->
                OptionalAddonCapabilities.isAddonNamespace(key.getNamespace())
                        && key.getPath().startsWith("weapons/")
                        && !BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath(
                        key.getNamespace(),
                        key.getPath().substring("weapons/".length()))));
    }
}
