// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.trains.station.GlobalStation;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public class Train {
    public double speed;
    public List<Carriage> carriages = new ArrayList<>();
    private GlobalStation currentStation;
    /**
     * Stores the station itself; Create resolves a stored id.
     */
    @Nullable
    public GlobalStation getCurrentStation() { return currentStation; }
    public void setCurrentStation(@Nullable GlobalStation station) { currentStation = station; }
}
