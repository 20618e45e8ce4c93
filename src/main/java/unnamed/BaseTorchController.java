package unnamed;

import android.content.Context;

/**
 * A flash light driver that remembers the state it last reported: setState records what the
 * device says, updateState what switching did.
 */
public abstract class BaseTorchController implements FlashlightDriver {

    protected final Context context;
    /**
     * NONE until a state is first recorded, so isOn is false at the start.
     */
    private ToggleState state = ToggleState.NONE;

    public BaseTorchController(Context context) {
        this.context = context;
    }

    protected void setState(ToggleState state) {
        this.state = state;
    }

    /**
     * Called after switching; it only records, and a subclass may override it to react.
     */
    protected void updateState(ToggleState state) {
        setState(state);
    }

    @Override
    public boolean isOn() {
        return state == ToggleState.SWITCHED_ON;
    }
}
