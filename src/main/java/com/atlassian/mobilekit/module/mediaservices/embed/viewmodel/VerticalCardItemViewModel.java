package com.atlassian.mobilekit.module.mediaservices.embed.viewmodel;

/**
 * The model of a vertical (filmstrip) card; it shows a thumbnail when it has one, and its content
 * otherwise.
 */
public class VerticalCardItemViewModel extends MediaCardItemViewModel {
}
