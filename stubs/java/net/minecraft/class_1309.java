// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

import java.util.List;

public class class_1309 extends class_1297 {
    private final class_1299 type;

    public class_1309(class_1299 type) {
        this.type = type;
    }

    public class_1299 method_5864() {
        return type;
    }

    /** dropLoot, public for the console's kill. */
    public void method_16077(class_1282 source, boolean causedByPlayer) {
        new class_52(List.of(new class_1799("minecraft:bone", 2), new class_1799("minecraft:string", 1)))
                .method_51880(new class_8567(), 0L, stack -> System.out.println("Dropped " + stack));
    }
}
