/*
 * Defines the common config spec: a particle quality setting, a toggle for loader and receiver
 * sounds, and a sound volume multiplier limited to 0 to 2 with a default of 0.7. The quality enum
 * carries a multiplier from 0 for NONE up to 2 for HIGH. SPEC is built once from the shared
 * builder after all values are defined, and the mod constructor registers it.
 */
package com.bravaro.createbulklogistics;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class CreateBulkLogisticsConfig {
    public enum ParticleQuality {
        /**
         * NONE gives 0 and LOW a quarter of NORMAL, while HIGH doubles NORMAL.
         */
        NONE(0.0D), LOW(0.25D), NORMAL(1.0D), HIGH(2.0D);

        private final double multiplier;

        ParticleQuality(double multiplier) {
            this.multiplier = multiplier;
        }

        public double multiplier() {
            return multiplier;
        }
    }

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.EnumValue<ParticleQuality> CARGO_PARTICLES = BUILDER
        .comment("Bulk cargo particle density. NONE is fastest; HIGH is densest.")
        .defineEnum("cargoParticles", ParticleQuality.NORMAL);

    public static final ModConfigSpec.BooleanValue INDUSTRIAL_SOUNDS = BUILDER
        .comment("Enable loader and receiver operating sounds.")
        .define("industrialSounds", true);

    public static final ModConfigSpec.DoubleValue INDUSTRIAL_SOUND_VOLUME = BUILDER
        .comment("Loader and receiver sound volume multiplier.")
        .defineInRange("industrialSoundVolume", 0.7D, 0.0D, 2.0D);

    /**
     * Must stay after every define call, because values defined after build() would not be part of
     * SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private CreateBulkLogisticsConfig() {
    }
}
