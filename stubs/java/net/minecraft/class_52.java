// Stand-in for Minecraft's LootTable.
package net.minecraft;

import java.util.List;
import java.util.function.Consumer;

public record class_52(List<class_1799> stacks) {
    public void method_51880(class_8567 parameters, long seed, Consumer<class_1799> consumer) {
        stacks.forEach(consumer);
    }
}
