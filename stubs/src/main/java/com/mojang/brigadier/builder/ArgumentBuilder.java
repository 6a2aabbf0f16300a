// Stand-in of the game for create_bulk_logistics: not the real Brigadier class.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected final List<LiteralCommandNode<S>> arguments = new ArrayList<>();
    protected Command<S> command;

    protected abstract T getThis();
    public abstract LiteralCommandNode<S> build();

    public T then(ArgumentBuilder<S, ?> argument) {
        // The list keeps duplicate literals; Brigadier merges them into one node.
        arguments.add(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }
}
