package com.zalnovia.mkios.domain.otto;

/*
    OnCloseDialogEvent is similar to OnConfirmationEvent but carries no data (parameters, etc).
 */
public class OnCloseDialogEvent {
}
