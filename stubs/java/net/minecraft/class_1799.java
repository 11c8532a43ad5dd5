// Stand-in for Minecraft's ItemStack.
package net.minecraft;

public record class_1799(String item, int count) {
    public class_1799 method_7972() {
        return new class_1799(item, count);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
