/*
 * A single test reaches each extension through the shared Host and checks that it answers: key
 * computer, settings, collector, computed-string providers, key converter, and object-id delegate
 * and resolver.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.g5.v8.dt.dcs.expressions.model.Expressions;
import com._1c.g5.v8.dt.dcs.expressions.model.Name;
import com._1c.g5.v8.dt.dcs.expressions.model.StringLiteral;
import com.e1c.langtool.host.Host;
import com.e1c.langtool.v8.dt.dcs.expressions.settings.DcsExprFeatureSettings.Literals;

import java.util.List;
import java.util.Map;

import org.eclipse.xtext.EcoreUtil2;
import org.junit.jupiter.api.Test;

/** Each extension that plugin.xml names is created through the factory, injected, and handed to its service. */
class PluginStartTest
{
    @Test
    void everyExtensionIsCreatedInjectedAndRegistered()
    {
        Host host = Fixture.HOST;
        Expressions expressions = Fixture.load("Вычислить(\"Сумма(Поле)\") + \" - \" + НСтр(\"ru = 'Текст'\") + Поле");
        // Takes the third Name in tree order. The key assertion below expects it to be the
        // trailing Поле.
        Name name = EcoreUtil2.getAllContentsOfType(expressions, Name.class).get(2);
        // In tree order the literals are the expression argument, " - " and the NStr argument.
        List<StringLiteral> literals = EcoreUtil2.getAllContentsOfType(expressions, StringLiteral.class);

        // key computer, settings provider and settings contributor
        assertEquals("Name.Поле", String.valueOf(host.keyProvider.getKey(name)));
        assertEquals(List.of(Literals.NAME__CONTENT), host.settingsService.getSettings(name, true));
        // collector factory
        assertFalse(Fixture.collect("Поле").isEmpty());
        // computed-string providers: an expression argument, a literal with no word
        assertTrue(host.computedNameService.isComputedString(literals.get(0), Literals.STRING_LITERAL__VALUE));
        assertTrue(host.computedNameService.isComputedString(literals.get(1), Literals.STRING_LITERAL__VALUE));
        // key converter
        assertEquals("NStr.Text", String.valueOf(host.keyProvider.getConvertedFeatureKey(literals.get(2),
            Literals.NSTR_STRING_LITERAL__VALUE, "Text", Fixture.target(true, Map.of()))));
        // object-id delegate and resolver
        String id = Fixture.collect("Вычислить(\"Сумма(Поле)\")").get(1).id();
        assertEquals("Поле", ((Name)host.objectIdService.resolve(host.resourceSet, id)).getContent());
    }
}
