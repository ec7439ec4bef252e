// Fabric API stand-in (a small working replacement; Fabric API is not served): the data generator handed to
// DataGeneratorEntrypoint; the mod adds no providers to it.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
