package com.quasalin.app.czServer.adapter;

/**
 * Named only by an unused field of TuiKuanDetail.
 */
public class TuiBangAdapter {
}
