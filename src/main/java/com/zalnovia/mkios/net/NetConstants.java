/*
 * Collects the request method and server addresses shared by the networking classes. Most pages
 * are given as paths relative to the server host and a few as full addresses.
 */
package com.zalnovia.mkios.net;

public interface NetConstants {

    public static final String POST = "POST";

    /**
     * Full address fixed in code; it does not follow the mkios.server.url property, and neither do
     * INFO_PAYMENT_PATH or I_BANKING_PATH.
     */
    public static final String HELP_PATH = "https://server.example/web/mkshelp.asp";
    /**
     * The server, or the one that the system property mkios.server.url names.
     */
    public static final String SERVER_URL = System.getProperty("mkios.server.url", "https://server.example");
    public static final String HOST = SERVER_URL.replaceFirst("^https?://", "");
    public static final String MAIN_PATH = "/web/mkios.asp";
    public static final String INFO_PAYMENT_PATH = "https://server.example/web/mksinfopayment.asp";
    public static final String COMMISSION_PATH = "/web/commission.asp";
    public static final String SMS_COMMAND_PATH = "/web/mkssmscommand.asp";
    public static final String I_BANKING_PATH = "https://server.example/web/mksibanking.asp";
    public static final String AGENT_PATH = "/web/mksagent.asp";
    public static final String WORK_WITH_US_PATH = "/web/mksworkwithus.asp";
    public static final String LEVELING_PATH = "/web/level.asp";
    public static final String MGM_PATH = "/web/mksmgm.asp";
    public static final String BONUS_PATH = "/web/mksbonus.asp";
    public static final String CONFIG_PATH = "/web/mksconfig.asp";
    public static final String INFO_PATH = "/web/mksinfo.asp";
    public static final String FAQ_PATH = "/web/mksfaq.asp";
    public static final String IXVILIN_RESULT = "/web/msakuresult.asp";
    public static final String MEGA_RESULT = "/web/megaresultmkios.asp";
    public static final String E_CASH_PAYMENT = "/web/ecashreturn.asp";
}
