// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.contraptions;

import net.minecraft.network.chat.Component;

public class AssemblyException extends Exception {
    public final Component component;
    public AssemblyException(Component component) {
        super(component.getString());
        this.component = component;
    }
}
