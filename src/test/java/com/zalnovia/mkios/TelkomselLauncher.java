package com.zalnovia.mkios;

import com.zalnovia.mkios.screens.products.SearchActivityTest;

import org.robolectric.annotation.Config;

/**
 * The launcher (AppLauncher) on a phone with a Telkomsel SIM, for the jobs that need one (the
 * Oto trx and Postpaid tabs). Not a test: run it as the README says, with -Dtest=TelkomselLauncher.
 */
@Config(application = SearchActivityTest.TelkomselPhone.class)
public class TelkomselLauncher extends AppLauncher {
}
