// Stand-in of the game for create_bulk_logistics: not the real Brigadier class.
package com.mojang.brigadier.tree;

import java.util.*;
import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> {
    private final String literal;
    private Command<S> command;
    /**
     * Only literal nodes can be children here, unlike Brigadier, where argument nodes can be too.
     */
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();

    public LiteralCommandNode(String literal, Command<S> command) {
        this.literal = literal;
        this.command = command;
    }

    public String getLiteral() { return literal; }
    public Command<S> getCommand() { return command; }
    public LiteralCommandNode<S> getChild(String name) { return children.get(name); }

    public void addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> existing = children.get(node.literal);
        if (existing == null) {
            children.put(node.literal, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        for (LiteralCommandNode<S> child : node.children.values()) existing.addChild(child);
    }
}
