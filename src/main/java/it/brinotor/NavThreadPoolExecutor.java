package it.brinotor;

public class NavThreadPoolExecutor {

    /**
     * Declares no methods; implementing it adds no obligations.
     */
    public static interface OnAwaitTerminationListener {
    }

}
