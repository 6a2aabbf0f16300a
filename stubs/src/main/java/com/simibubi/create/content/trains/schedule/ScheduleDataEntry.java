// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.trains.schedule;

import net.minecraft.nbt.CompoundTag;

public abstract class ScheduleDataEntry implements IScheduleInput {
    protected CompoundTag data;
    public ScheduleDataEntry() { data = new CompoundTag(); }
    @Override
    public CompoundTag getData() { return data; }
    protected int intData(String key) { return data.getInt(key); }
}
