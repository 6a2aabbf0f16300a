// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class CarriageContraptionEntity extends AbstractContraptionEntity {
    private Carriage carriage;
    public CarriageContraptionEntity(Level level, Contraption contraption) { super(level, contraption); }
    @Nullable
    public Carriage getCarriage() { return carriage; }
    public void setCarriage(Carriage carriage) { this.carriage = carriage; }
}
