// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.registration;

public interface PonderSceneRegistrationHelper<T> { MultiSceneBuilder forComponents(Iterable<? extends T> components); }
