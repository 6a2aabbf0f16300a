// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.trains.station;

public class GlobalStation {
    public String name;
    public GlobalStation(String name) { this.name = name; }
}
