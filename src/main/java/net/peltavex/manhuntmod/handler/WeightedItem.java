/*
 * Immutable pair of a class_1792 and an int weight, set once in the constructor with no range
 * check.
 */
package net.peltavex.manhuntmod.handler;

public class WeightedItem
{
    private final net.minecraft.class_1792 item;
    private final int weight;

    public WeightedItem(net.minecraft.class_1792 item, int weight)
    {
        this.item = item;
        this.weight = weight;
    }

    public net.minecraft.class_1792 getItem() { return item; }
    public int getWeight() { return weight; }
}
