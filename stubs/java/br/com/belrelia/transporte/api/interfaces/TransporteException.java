// Stand-in for the host system's API, which loads this adapter and can't be had here.
package br.com.belrelia.transporte.api.interfaces;

public class TransporteException extends Exception {
}
