/*
 * Maps keywords of the dcsexpr expression grammar between their two spellings, so a keyword
 * written in one language can be given in the other. On first use the grammar access is fetched
 * from the Xtext resource service registry. A bidirectional keyword map is then built once and
 * reused by every call to getInternalizeKeyword. The class is a Guice singleton, so all injected
 * users share one map.
 */
package com.e1c.langtool.v8.dt.dcs.expressions;

import com._1c.g5.v8.dt.dcs.expressions.services.ExpressionsGrammarAccess;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.google.inject.Singleton;

import org.eclipse.emf.common.util.URI;
import org.eclipse.xtext.Keyword;
import org.eclipse.xtext.resource.IResourceServiceProvider;

/**
 * Provides tokens internalized.
 */
@Singleton
public class InternalizeTokenProvider
{

	protected ExpressionsGrammarAccess grammar;

	/**
	 * Keys are the keywords whose grammar getters have Latin names; values are the Cyrillic-named
	 * keywords from the same rule. The field stays null until initKeywords has run.
	 */
	protected BiMap<Keyword, Keyword> keywords;

	/**
	 * Returns the value of the keyword in the other language, or <code>null</code> if there is none.
	 */
	public String getInternalizeKeyword(Keyword keyword, boolean isRussian)
	{
		init();

		// With isRussian set, the keyword is looked up as a key and its Cyrillic-named partner is
		// returned. Otherwise the inverse view maps a Cyrillic-named keyword back to its
		// Latin-named partner.
		if (isRussian)
		{
			Keyword otherLangKeyword = keywords.get(keyword);

			if (otherLangKeyword != null)
				return otherLangKeyword.getValue();
		}
		else
		{
			Keyword otherLangKeyword = keywords.inverse().get(keyword);

			if (otherLangKeyword != null)
				return otherLangKeyword.getValue();
		}

		// A keyword missing from the table gives null, and so does a keyword passed with the flag
		// for the other direction; for example, a Latin-named keyword with isRussian false.
		return null;
	}

	/**
	 * Initializes mapping. Will do actual work only once on first call.
	 */
	protected void init()
	{
		// The grammar is resolved once and kept. initKeywords reads it, so this step must come
		// first.
		if (grammar == null)
		{
			// The wildcard file name only serves to pick the registered service provider by its
			// dcsexpr extension.
			URI uri = URI.createFileURI("*.dcsexpr"); //$NON-NLS-1$
			IResourceServiceProvider resourceServiceProvider =
					IResourceServiceProvider.Registry.INSTANCE.getResourceServiceProvider(uri);
			grammar = (ExpressionsGrammarAccess)resourceServiceProvider.get(ExpressionsGrammarAccess.class);
		}
		initKeywords();
	}

	/**
	 * Initializes map
	 */
	@SuppressWarnings("nls")
	protected void initKeywords()
	{
		// This fast path skips the lock once the map exists.
		if (keywords != null)
			return;

		synchronized (InternalizeTokenProvider.class)
		{
			// The check is repeated under the class lock so that a thread that waited does not
			// build the map a second time.
			if (keywords != null)
				return;

			// ImmutableBiMap rejects a repeated key or value when built, so no grammar element may
			// appear in two pairs. Keyword objects compare by identity, so the same word taken
			// from different rules counts as distinct. If build throws, keywords stays null and
			// the next call tries again.
			ImmutableBiMap.Builder<Keyword, Keyword> builder = ImmutableBiMap.builder();

			// Each entry pairs the two alternative keywords of one grammar rule, with the
			// Latin-named getter as the key and the Cyrillic-named getter as the value.
			builder.put(grammar.getIsNullAccess().getNotNotKeyword_1_0_1(),
					grammar.getIsNullAccess().getNotCyrillicCapitalLetterEnCyrillicSmallLetterIeKeyword_1_0_0());
			builder.put(grammar.getLikeAccess().getEscapeKeyword_1_0_1(), grammar.getLikeAccess()
					.getCyrillicCapitalLetterEsCyrillicSmallLetterPeCyrillicSmallLetterIeCyrillicSmallLetterTseCyrillicSmallLetterEsCyrillicSmallLetterICyrillicSmallLetterEmCyrillicSmallLetterVeCyrillicSmallLetterOCyrillicSmallLetterElKeyword_1_0_0());
			builder.put(grammar.getUndefinedLiteralAccess().getUndefinedKeyword_1_0(),
					grammar.getUndefinedLiteralAccess().getCyrillicCapitalLetterEnCyrillicSmallLetterIeCyrillicSmallLetterOCyrillicSmallLetterPeCyrillicSmallLetterErCyrillicSmallLetterIeCyrillicSmallLetterDeCyrillicSmallLetterIeCyrillicSmallLetterElCyrillicSmallLetterIeCyrillicSmallLetterEnCyrillicSmallLetterOKeyword_1_1());
			builder.put(grammar.getBooleanLiteralAccess().getFalseKeyword_1_1(), grammar.getBooleanLiteralAccess()
					.getCyrillicCapitalLetterElCyrillicSmallLetterOCyrillicSmallLetterZheCyrillicSmallLetterSoftSignKeyword_1_0());
			builder.put(grammar.getBooleanLiteralAccess().getIsTrueTrueKeyword_1_3_0(), grammar.getBooleanLiteralAccess()
					.getIsTrueCyrillicCapitalLetterICyrillicSmallLetterEsCyrillicSmallLetterTeCyrillicSmallLetterICyrillicSmallLetterEnCyrillicSmallLetterAKeyword_1_2_0());
			builder.put(grammar.getDateLiteralAccess().getDateTimeKeyword_1_1(), grammar.getDateLiteralAccess()
					.getCyrillicCapitalLetterDeCyrillicSmallLetterACyrillicSmallLetterTeCyrillicSmallLetterACyrillicCapitalLetterVeCyrillicSmallLetterErCyrillicSmallLetterIeCyrillicSmallLetterEmCyrillicSmallLetterYaKeyword_1_0());
			builder.put(grammar.getValueLiteralAccess().getValueKeyword_1_1(), grammar.getValueLiteralAccess()
					.getCyrillicCapitalLetterZeCyrillicSmallLetterEnCyrillicSmallLetterACyrillicSmallLetterCheCyrillicSmallLetterIeCyrillicSmallLetterEnCyrillicSmallLetterICyrillicSmallLetterIeKeyword_1_0());
			builder.put(grammar.getTypeLiteralAccess().getTypeKeyword_1_1(),
					grammar.getTypeLiteralAccess().getCyrillicCapitalLetterTeCyrillicSmallLetterICyrillicSmallLetterPeKeyword_1_0());
			builder.put(grammar.getCaseAccess().getCaseKeyword_0_1(), grammar.getCaseAccess()
					.getCyrillicCapitalLetterVeCyrillicSmallLetterYeruCyrillicSmallLetterBeCyrillicSmallLetterOCyrillicSmallLetterErKeyword_0_0());
			builder.put(grammar.getCaseAccess().getElseKeyword_3_0_1(), grammar.getCaseAccess()
					.getCyrillicCapitalLetterICyrillicSmallLetterEnCyrillicSmallLetterACyrillicSmallLetterCheCyrillicSmallLetterIeKeyword_3_0_0());
			builder.put(grammar.getCaseAccess().getEndKeyword_4_1(), grammar.getCaseAccess()
					.getCyrillicCapitalLetterKaCyrillicSmallLetterOCyrillicSmallLetterEnCyrillicSmallLetterIeCyrillicSmallLetterTseKeyword_4_0());
			builder.put(grammar.getCaseBodyAccess().getWhenKeyword_0_1(), grammar.getCaseBodyAccess()
					.getCyrillicCapitalLetterKaCyrillicSmallLetterOCyrillicSmallLetterGheCyrillicSmallLetterDeCyrillicSmallLetterAKeyword_0_0());
			builder.put(grammar.getCaseBodyAccess().getThenKeyword_2_1(), grammar.getCaseBodyAccess()
					.getCyrillicCapitalLetterTeCyrillicSmallLetterOCyrillicSmallLetterGheCyrillicSmallLetterDeCyrillicSmallLetterAKeyword_2_0());
			builder.put(grammar.getExpressionWithAliasAccess().getAsKeyword_1_1_1(), grammar.getExpressionWithAliasAccess()
					.getCyrillicCapitalLetterKaCyrillicSmallLetterACyrillicSmallLetterKaKeyword_1_1_0());
			builder.put(grammar.getExpressionWithDistinctAccess().getDistinctKeyword_1_1(),
					grammar.getExpressionWithDistinctAccess().getCyrillicCapitalLetterErCyrillicSmallLetterACyrillicSmallLetterZeCyrillicSmallLetterElCyrillicSmallLetterICyrillicSmallLetterCheCyrillicSmallLetterEnCyrillicSmallLetterYeruCyrillicSmallLetterIeKeyword_1_0());
			// The ID rule has its own Type, Value and DateTime keyword elements. These are objects
			// separate from the ones in the literal rules above, so they need their own pairs.
			builder.put(grammar.getIDAccess().getTypeKeyword_1(), grammar.getIDAccess().getCyrillicCapitalLetterTeCyrillicSmallLetterICyrillicSmallLetterPeKeyword_0());
			builder.put(grammar.getIDAccess().getValueKeyword_3(), grammar.getIDAccess()
					.getCyrillicCapitalLetterZeCyrillicSmallLetterEnCyrillicSmallLetterACyrillicSmallLetterCheCyrillicSmallLetterIeCyrillicSmallLetterEnCyrillicSmallLetterICyrillicSmallLetterIeKeyword_2());
			builder.put(grammar.getIDAccess().getDateTimeKeyword_5(), grammar.getIDAccess()
					.getCyrillicCapitalLetterDeCyrillicSmallLetterACyrillicSmallLetterTeCyrillicSmallLetterACyrillicCapitalLetterVeCyrillicSmallLetterErCyrillicSmallLetterIeCyrillicSmallLetterEmCyrillicSmallLetterYaKeyword_4());
			// In the operator rules both alternatives share the operator's prefix, such as OR or
			// AND. They are mapped the same way, Latin-named to Cyrillic-named.
			builder.put(grammar.getLogAddOpAccess().getOROrKeyword_1_0(),
					grammar.getLogAddOpAccess().getORCyrillicCapitalLetterICyrillicSmallLetterElCyrillicSmallLetterIKeyword_0_0());
			builder.put(grammar.getLogMulOpAccess().getANDAndKeyword_1_0(),
					grammar.getLogMulOpAccess().getANDCyrillicCapitalLetterIKeyword_0_0());
			builder.put(grammar.getLogSignAccess().getNOTNotKeyword_1_0(),
					grammar.getLogSignAccess().getNOTCyrillicCapitalLetterEnCyrillicSmallLetterIeKeyword_0_0());
			builder.put(grammar.getLogIsOpAccess().getISIsKeyword_1_0(),
					grammar.getLogIsOpAccess().getISCyrillicCapitalLetterIeCyrillicSmallLetterEsCyrillicSmallLetterTeCyrillicSmallLetterSoftSignKeyword_0_0());
			builder.put(grammar.getLogInOpAccess().getINInKeyword_1_0(),
					grammar.getLogInOpAccess().getINCyrillicCapitalLetterVeKeyword_0_0());
			builder.put(grammar.getLikeOpAccess().getLIKELikeKeyword_1_0(), grammar.getLikeOpAccess()
					.getLIKECyrillicCapitalLetterPeCyrillicSmallLetterOCyrillicSmallLetterDeCyrillicSmallLetterOCyrillicSmallLetterBeCyrillicSmallLetterEnCyrillicSmallLetterOKeyword_0_0());
			
			// The field is assigned last, after every pair has been added.
			keywords = builder.build();
		}
	}
}
