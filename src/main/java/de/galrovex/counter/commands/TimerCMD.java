/*
 * Registers a "timer" command whose pause, resume and reset branches each act directly on the
 * shared Counter instance. Pause and resume set its paused flag, and reset zeroes its five time
 * fields. Registration happens in the constructor, so creating an instance is what adds the
 * command to the dispatcher.
 */
package de.galrovex.counter.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import de.galrovex.counter.Counter;

import net.minecraft.class_2168;
import net.minecraft.class_2170;

public class TimerCMD {

    public TimerCMD(CommandDispatcher<class_2168> dispatcher) {

        dispatcher.register(
                class_2170.method_9247("timer")
                        .then(class_2170.method_9247("pause")
                        .executes(this::pause)
                )
                        .then(class_2170.method_9247("resume")
                        .executes(this::resume)
                )
                        .then(class_2170.method_9247("reset")
                        .executes(this::reset))
        );
    }

    public int pause(CommandContext<class_2168> context) {
        Counter.getInstance().paused = true;
        return 1;
    }

    public int resume(CommandContext<class_2168> context) {
        Counter.getInstance().paused = false;
        return 1;
    }

    /**
     * Each field is zeroed through its own getInstance call. The paused flag is left alone, so a
     * paused timer stays paused after a reset.
     */
    public int reset(CommandContext<class_2168> context) {
        Counter.getInstance().days = 0;
        Counter.getInstance().hours = 0;
        Counter.getInstance().minutes = 0;
        Counter.getInstance().seconds = 0;
        Counter.getInstance().ticks = 0;
        return 1;
    }

}
