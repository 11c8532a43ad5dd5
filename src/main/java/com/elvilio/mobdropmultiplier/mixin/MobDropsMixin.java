/*
 * Redirects the class_52.method_51880 call inside class_1309.method_16077, so every item it
 * produces goes through LootMultiplier.wrap before reaching the original consumer.
 */
package com.elvilio.mobdropmultiplier.mixin;

import com.elvilio.mobdropmultiplier.LootMultiplier;

import java.util.function.Consumer;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_52;
import net.minecraft.class_8567;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1309.class)
public class MobDropsMixin {
    @Redirect(method = "method_16077", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_52;method_51880(Lnet/minecraft/class_8567;JLjava/util/function/Consumer;)V"))
    private void mobdrop$multiplyLoot(class_52 table, class_8567 parameters, long seed, Consumer<class_1799> consumer,
            class_1282 source, boolean causedByPlayer) {
        // The cast through Object turns the mixin instance into its class_1309 target. Table,
        // parameters and seed pass through unchanged.
        table.method_51880(parameters, seed, LootMultiplier.wrap((class_1309) (Object) this, source, consumer));
    }
}
