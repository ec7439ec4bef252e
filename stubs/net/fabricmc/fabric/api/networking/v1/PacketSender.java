// Fabric API stand-in (a small working replacement; Fabric API is not served): what JOIN hands to its listeners for
// sending packets; the mod sends none through it.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
