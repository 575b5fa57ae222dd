/*
 * Stand-in for the template SDK's factory: renders a template and wraps it in an AdViewHolder.
 */
package com.raldador.templatesdk.ad.impl;

import android.content.Context;

import com.raldador.templatesdk.ad.api.RenderException;
import com.raldador.templatesdk.re.core.TemplateRenderer;

import java.util.Map;

import app.ad.AdFactory;
import app.ad.AdViewHolder;

public class TemplateAdFactory implements AdFactory {
    @Override
    public AdViewHolder create(String template, Context context, int widthDp, int heightDp, Map config) throws RenderException {
        return new AdViewHolder(new TemplateRenderer(context, template, widthDp, heightDp));
    }
}
