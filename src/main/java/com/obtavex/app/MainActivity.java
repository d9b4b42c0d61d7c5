package com.obtavex.app;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Il plugin va registrato prima di super.onCreate
        registerPlugin(SceltaPagamentoPlugin.class);

        // super.onCreate builds the Capacitor bridge with the plugins registered up to that point.
        super.onCreate(savedInstanceState);
    }
}
