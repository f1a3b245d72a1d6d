/*
 * Builds the home screen: a header with today's civil and Hebrew dates and the week's parsha, a
 * three-column navigation grid, and a footer. On a fresh view, onFragmentReady binds the views,
 * inflates the header chosen by the theme's header style, applies the matching theme, wires the
 * click listeners and builds the grid. The dates and the sponsor request run on every launch.
 * Order matters: the header must be inflated before its date views are bound, and the theme must
 * be applied before setupGrid reads themeStyle. SponsorUpdater fills the sponsor text once the
 * session is loaded.
 */
package com.lorlazo.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.jewishutil.JewishCalendar;
import com.zenrirex.jewishutil.ParshaInfo;
import com.zenrirex.util.DateFormatHolder;
import com.zenrirex.widget.AutoShrinkTextView;
import com.lorlazo.app205.R;

public class MainFragment extends BaseContentFragment
{
	// Navigation
	private RelativeLayout rootLayout;
	private FrameLayout headerFrame;
	private RecyclerView navGrid;
	private RelativeLayout footerLayout;
	private TextView shareAltText;
	private ImageView poweredByLogo;
	private TextView otherAppsText;
	
	// Dates
	private ImageView logoImage;
	private LinearLayout datesLayout;
	private AutoShrinkTextView englishDateText;
	private AutoShrinkTextView hebrewDateEngText;
	private AutoShrinkTextView hebrewDateHebText;
	private AutoShrinkTextView parshaText;
	private AutoShrinkTextView parshaHebText;
	private LinearLayout sponsorLayout;
	/**
	 * Package-visible so that SponsorUpdater can set it; it is null when the inflated header has
	 * no sponsor view.
	 */
	TextView sponsorText;
	
	private ImageView headerImage;
	
	private HeaderType headerType;
	private ThemeStyle themeStyle;
	
	/**
	 * Read by GridSpanLookup for span sizes and refreshed by SponsorUpdater.
	 */
	GridAdapter gridAdapter;
	
	private void bindNavViews()
	{
		rootLayout = (RelativeLayout) findViewById(R.id.layRoot);
		headerFrame = (FrameLayout) findViewById(R.id.frameHeader);
		navGrid = (RecyclerView) findViewById(R.id.navGrid);
		footerLayout = (RelativeLayout) findViewById(R.id.layFooter);
		shareAltText = (TextView) findViewById(R.id.tvShareAlt);
		poweredByLogo = (ImageView) findViewById(R.id.ivPoweredByLorlaZo);
		otherAppsText = (TextView) findViewById(R.id.tvOtherJewishApps);
	}
	
	/**
	 * The views live in the inflated header, so this must run after the header is added to
	 * headerFrame; any view the header lacks stays null.
	 */
	private void bindDateViews()
	{
		logoImage = (ImageView) findViewById(R.id.ivLogo);
		datesLayout = (LinearLayout) findViewById(R.id.layoutDatesBg);
		englishDateText = (AutoShrinkTextView) findViewById(R.id.tvEnglishDate);
		hebrewDateEngText = (AutoShrinkTextView) findViewById(R.id.tvHebrewDateEng);
		hebrewDateHebText = (AutoShrinkTextView) findViewById(R.id.tvHebrewDateHeb);
		parshaText = (AutoShrinkTextView) findViewById(R.id.tvParsha);
		parshaHebText = (AutoShrinkTextView) findViewById(R.id.tvParshaHeb);
		sponsorLayout = (LinearLayout) findViewById(R.id.laySponsor);
		sponsorText = (TextView) findViewById(R.id.tvSponsor);
		headerImage = (ImageView) findViewById(R.id.ivHeader);
	}
	
	@Override
	public String getTitle(Context context)
	{
		return "Example Congregation";
	}
	
	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		return layoutInflater.inflate(R.layout.fragment_main,
				container, false);
	}
	
	@Override
	protected void onFragmentReady(Bundle state, FragmentLaunchState launchState)
	{
		super.onFragmentReady(state, launchState);
		
		// A reused view keeps its bindings, listeners and grid, so only the dates and sponsor
		// refresh.
		if (!launchState.viewReused)
		{
			bindNavViews();
			applyHeaderMode();
			
			NavigationClickListener listener = activity.clickListener;
			poweredByLogo.setOnClickListener(listener);
			otherAppsText.setOnClickListener(listener);
			shareAltText.setOnClickListener(listener);
			
			// Blanked until SponsorUpdater supplies the real text.
			if (sponsorText != null)
			{
				sponsorText.setOnClickListener(listener);
				sponsorText.setText("");
			}
			
			setupGrid();
		}
		
		// On a reused view this relies on the date views bound during the earlier launch.
		populateDates();
	}
	
	private void applyHeaderMode()
	{
		final String headerStyle = MyApplication.getAppConfig(activity).theme.headerStyle;
		// Any unrecognised style value falls back to the default header and the normal theme.
		switch (headerStyle)
		{
			case "light_imageHeader":
				inflateHeader(HeaderType.LIGHT_IMAGE_HEADER);
				applyLightTheme();
				break;
			case "default":
			default:
				inflateHeader(HeaderType.DEFAULT);
				applyNormalTheme();
				break;
		}
	}
	
	private void inflateHeader(final HeaderType headerType)
	{
		int headerLayoutResId;
		Integer headerBgResId = null;
		Integer logoResId = null;
		
		// Stored before the theme step, because applyLightTheme checks it.
		this.headerType = headerType;
		
		switch (headerType)
		{
			case LIGHT_IMAGE_HEADER:
				headerLayoutResId = R.layout.fragment_main_light_image_header;
				// Only the light image header takes its background and logo images from the
				// config; the default header keeps whatever its layout defines.
				headerBgResId = ColorResourceCache.getDrawableId(activity, MyApplication.getAppConfig(activity).theme.headerImage);
				logoResId = ColorResourceCache.getDrawableId(activity, MyApplication.getAppConfig(activity).theme.logoImage);
				break;
			case DEFAULT:
			default:
				headerLayoutResId = R.layout.fragment_main_header_default;
				break;
		}
		
		// attachToRoot is true, so the header is added directly into headerFrame.
		LayoutInflater.from(activity).inflate(headerLayoutResId, headerFrame, true);
		
		bindDateViews();
		
		if (headerBgResId != null)
		{
			headerImage.setImageResource(headerBgResId);
		}
		
		if (logoResId != null)
		{
			logoImage.setImageResource(logoResId);
		}
	}
	
	private void applyLightTheme()
	{
		rootLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.light_bg));
		// The light theme uses tighter grid padding on all four sides.
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.gridPaddingTight);
		navGrid.setPadding(padding, padding, padding, padding);
		themeStyle = ThemeStyle.LIGHT;
		
		// With no accent colour, the footer and date backgrounds keep their layout colours.
		Integer footerBg = MyApplication.getAppConfig(activity).theme.getAccentColor();
		if (footerBg != null)
		{
			footerLayout.setBackgroundColor(footerBg);
			
			if (headerType == HeaderType.LIGHT_IMAGE_HEADER)
			{
				englishDateText.setBackgroundColor(footerBg);
			}
		}
		
		// When theme is light, always make footer logo white
		DrawableCompat.setTint(poweredByLogo.getDrawable(), Color.WHITE);
	}
	
	private void applyNormalTheme()
	{
		// The normal theme colours only the date area, and only when a header colour is
		// configured.
		themeStyle = ThemeStyle.NORMAL;
		
		Integer headerBg = MyApplication.getAppConfig(activity).theme.getHeaderColor();
		if (headerBg != null)
		{
			datesLayout.setBackgroundColor(headerBg);
		}
	}
	
	private void setupGrid()
	{
		// themeStyle, set by applyHeaderMode, selects the cell layouts.
		gridAdapter = new GridAdapter(this, MyApplication.getAppConfig(activity).pages, themeStyle);
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
		// Makes the lone last item span the full row.
		layoutManager.setSpanSizeLookup(new GridSpanLookup(this));
		navGrid.setLayoutManager(layoutManager);
		// Nested scrolling is off and auto-measure is on, so the grid measures to its full content
		// height.
		navGrid.setNestedScrollingEnabled(false);
		navGrid.setHasFixedSize(true);
		layoutManager.setAutoMeasureEnabled(true);
		navGrid.setAdapter(gridAdapter);
	}
	
	private void populateDates()
	{
		// The Hebrew date strings are read before setInIsrael; only the parsha lookup uses the
		// Israel setting, since the weekly reading can differ between Israel and the diaspora.
		final JewishCalendar now = new JewishCalendar();
		
		englishDateText.setText(DateFormatHolder.longDateFormat.format(now.calendar.getTime()));
		hebrewDateEngText.setText(now.getHebrewDate());
		hebrewDateHebText.setText(now.getHebrewDateHebrew());
		
		final ParshaInfo parsha = new ParshaInfo();
		
		now.setInIsrael(MyApplication.getAppConfig(activity).site.inIsrael.booleanValue());
		parsha.setDate(now);
		
		parshaText.setText(parsha.getParsha());
		parshaHebText.setText(parsha.getParshaHebrew());
		
		loadSponsor();
	}
	
	/**
	 * Progress is shown only while session is missing. SponsorUpdater hides it when it runs.
	 */
	private void loadSponsor()
	{
		// Load sponsor
		if (activity.session == null)
		{
			// The spinner is shown only while the session is missing; when the session is already
			// loaded, SponsorUpdater just fills in the text.
			activity.showLoading();
		}
		activity.runWhenLoaded(new SponsorUpdater(this));
	}
}
