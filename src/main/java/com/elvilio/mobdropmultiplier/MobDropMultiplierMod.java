package com.elvilio.mobdropmultiplier;

import com.elvilio.mobdropmultiplier.command.MobDropCommand;
import com.elvilio.mobdropmultiplier.config.ModConfig;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobDropMultiplierMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("mobdropmultiplier");

    @Override
    public void onInitialize() {
        ModConfig.load();
        MobDropCommand.register();
    }
}
