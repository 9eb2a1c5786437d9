package it.brinotor;

class NavThreadPoolExecutor$2
extends Thread {

    @Override
    public final void run() {
        throw null;
    }
}
