// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.trains.entity;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Carriage {
    public Train train;
    private final Map<ResourceKey<Level>, DimensionalCarriageEntity> entities = new LinkedHashMap<>();
    /**
     * Create builds a carriage from two bogeys and a spacing; this stub takes a train and optional
     * entity and joins the train's list.
     */
    public Carriage(Train train, @Nullable CarriageContraptionEntity entity) {
        this.train = train;
        if (train != null) train.carriages.add(this);
        if (entity != null) setEntity(entity);
    }
    public void setEntity(CarriageContraptionEntity entity) {
        entities.computeIfAbsent(entity.level().dimension(), d -> new DimensionalCarriageEntity()).entity = new WeakReference<>(entity);
        entity.setCarriage(this);
    }
    @Nullable
    public DimensionalCarriageEntity getDimensionalIfPresent(ResourceKey<Level> dimension) { return entities.get(dimension); }
    public void forEachPresentEntity(Consumer<CarriageContraptionEntity> callback) {
        for (DimensionalCarriageEntity dce : entities.values()) {
            CarriageContraptionEntity entity = dce.entity.get();
            if (entity != null) callback.accept(entity);
        }
    }
    public class DimensionalCarriageEntity { public WeakReference<CarriageContraptionEntity> entity = new WeakReference<>(null); }
}
