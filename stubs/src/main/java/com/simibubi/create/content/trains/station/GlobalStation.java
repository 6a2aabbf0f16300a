// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.trains.station;

import java.util.UUID;

public class GlobalStation {
    public UUID id = UUID.randomUUID();
    public String name;
    public GlobalStation(String name) { this.name = name; }
}
