package com.valbedor.models;

/**
 * Only named as the type argument of TradeInEstimateFragment's request; the make list itself
 * arrives in SocketDataSync.Data.Make.
 */
public class MakeListModel {
}
