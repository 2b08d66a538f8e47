// Stand-in for the Renrinix backend: the REST API that api/ApiClient.java calls ({base}oauth/token and
// {base}v1/customer/...) and the beam socket of api/BeamSocket.kt (socket.io events beacon_list and
// verify_beams in, beamed_clips and beacon_throttle out). One process on 127.0.0.1:$PORT (8765 by default),
// state in memory, seeded from seed.json. Start: node server.js
'use strict';
const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');
const seed = require('./seed.json');

const PORT = +process.env.PORT || 8765;
const TTL = +process.env.TOKEN_TTL || seed.token_ttl;
const DAY = 86400000, started = Date.now();
const copy = (o) => JSON.parse(JSON.stringify(o));
const retailers = copy(seed.retailers), users = copy(seed.users), coupons = copy(seed.coupons);
coupons.forEach((c) => { c.expiry = started + c.days * DAY; });
const locations = [].concat(...retailers.map((r) => r.locations.map((l) => Object.assign(l, { retailer: r }))));
const tokens = {}, refreshTokens = {}, clips = [], recorded = [], resets = [];
let nextClip = 1, nextUser = Math.max(...users.map((u) => u.id)) + 1;
users.forEach((u) => { u.favourites = []; });

class Fail { constructor(status, errors) { this.status = status; this.errors = errors; } }
const fail = (status, errors) => { throw new Fail(status, errors); };
const nowSec = () => Math.floor(Date.now() / 1000);
const int = (v) => parseInt(v, 10);
const money = (cents) => '$' + (cents / 100).toFixed(2);
const fr = (p) => p.locale === 'fr';
const fsa = (postal) => (postal || '').replace(/\s/g, '').slice(0, 3).toUpperCase();
const km = (a, b) => {
	const rad = Math.PI / 180, dLat = (b.lat - a.lat) * rad, dLng = (b.lng - a.lng) * rad;
	const h = Math.sin(dLat / 2) ** 2 + Math.cos(a.lat * rad) * Math.cos(b.lat * rad) * Math.sin(dLng / 2) ** 2;
	return 12742 * Math.asin(Math.sqrt(h));
};

// tokens and auth
function checkClient(p) {
	if (p.client_id !== seed.client.id || p.client_secret !== seed.client.secret) fail(400, ['Unknown client']);
}
function issue(user) {
	const access = crypto.randomBytes(20).toString('hex'), refresh = crypto.randomBytes(20).toString('hex');
	tokens[access] = { user: user.id, expires: nowSec() + TTL };
	refreshTokens[refresh] = user.id;
	return { access_token: access, refresh_token: refresh, token_type: 'bearer', expires_in: TTL, created_at: nowSec() };
}
// A missing token is a guest; an unknown or expired one is a 401 (the app then refreshes and resends).
function userOf(token) {
	if (token === undefined || token === null || token === '' || token === 'null') return null;
	const t = tokens[token];
	if (!t || t.expires <= nowSec()) fail(401, ['Invalid or expired access token']);
	return users.find((u) => u.id === t.user);
}
function signedIn(p) {
	const user = userOf(p.access_token);
	if (!user) fail(400, ['Please sign in first']);
	return user;
}

// views of the state, in the JSON the models read
const couponClips = (c) => clips.filter((k) => k.coupon === c.id);
const active = (u, c) => clips.filter((k) => k.user === u.id && k.coupon === c.id && !k.redeemed);
const redeemed = (u, c) => clips.filter((k) => k.user === u.id && k.coupon === c.id && k.redeemed);
const soldOut = (c) => c.quantity !== undefined && couponClips(c).length >= c.quantity;
const expired = (c) => Date.now() >= c.expiry;
const clippable = (c) => c.distribution_strategy === 'standard' || c.distribution_strategy === 'beam';
const limit = (c) => c.redemption_limit || 1;
const visible = (c, u) => !expired(c) && (c.distribution_strategy === 'standard' || (u && clips.some((k) => k.user === u.id && k.coupon === c.id)));

function couponView(c, u, p) {
	const count = u ? active(u, c).length : 0, used = u ? redeemed(u, c).length : 0;
	const days = Math.max(0, Math.ceil((c.expiry - Date.now()) / DAY));
	const canClip = clippable(c) && !soldOut(c) && !expired(c) && used + count < limit(c);
	const banner = soldOut(c) && !count ? 'soldout' : used >= limit(c) && !count ? 'redeemed'
		: { beam: 'instore', promotion: 'promotion', issued: 'gift' }[c.distribution_strategy] || (c.limited_redemption_strategy ? 'limited' : '');
	const dayText = days + (fr(p) ? ' jours' : ' days'), img = p.origin + '/img/coupon-' + c.id + '.png';
	return {
		id: c.id, heading: c.heading, headline: c.headline, subheading: c.subheading, legal: c.legal, business_url: c.business_url || '',
		face_value_cents: c.face_value_cents, customer_clips_count: count, maximum_clips: c.maximum_clips,
		limited_redemption_strategy: !!c.limited_redemption_strategy, clip_available: canClip, unclip_available: count > 0 && clippable(c),
		sold_out: soldOut(c), expired: expired(c), distribution_strategy: c.distribution_strategy, banner_class: banner,
		department_name: c.department_name, featured: !!c.featured, shareable: c.shareable !== false,
		search_fields: [c.heading, c.headline, c.subheading, c.department_name].concat(c.retailers.map((id) => retailers.find((r) => r.id === id).company_name)).join(' ').toLowerCase(),
		clippable_for: (fr(p) ? 'Coupez pendant: ' : 'Clip for: ') + dayText, expires_in: (fr(p) ? 'Expire dans: ' : 'Expires in: ') + dayText,
		expiry_date: new Date(c.expiry).toISOString().slice(0, 10), clip_until: new Date(c.expiry).toISOString().slice(0, 10),
		is_clipped_by_user: count > 0, customer_clipped_savings: money(count * c.face_value_cents), redemptions_count: used,
		redemption_limit: limit(c), img_thumb: img, img_full: img, retailers: c.retailers
	};
}
const clipView = (k, u, p) => ({ id: k.id, renrinix: couponView(coupons.find((c) => c.id === k.coupon), u, p), verified: k.verified });

// Where the user is: the last position sent with the retailers list, else the store area of the postal code ("home").
function whereIs(u) {
	if (u && u.position) return { pos: u.position, home: false };
	const home = u && locations.find((l) => fsa(l.postal_code) === fsa(u.postal_code));
	return home ? { pos: home, home: true } : null;
}
function userView(u) {
	const mine = clips.filter((k) => k.user === u.id), face = (k) => coupons.find((c) => c.id === k.coupon).face_value_cents;
	const w = whereIs(u), near = !!w && locations.some((l) => l.beacons.length && km(w.pos, l) <= seed.near_km);
	return {
		id: u.id, email: u.email, postal_code: u.postal_code, gender: u.gender, date_of_birth: u.date_of_birth,
		preferred_language: u.preferred_language, facebook_id: u.facebook_id,
		clipped_savings: money(mine.filter((k) => !k.redeemed).reduce((s, k) => s + face(k), 0)),
		redeemed_savings: money(mine.filter((k) => k.redeemed).reduce((s, k) => s + face(k), 0)),
		enable_in_store_promotion_setting: u.enable_in_store_promotion_setting, near_location_with_in_store_promotions: near,
		beacon_tracking_enabled: u.enable_in_store_promotion_setting && near
	};
}
function retailerView(r, u, w, p) {
	let distance = '', nearest = r.locations[0], d = Infinity;
	if (w) {
		r.locations.forEach((l) => { if (km(w.pos, l) < d) { d = km(w.pos, l); nearest = l; } });
		distance = d > seed.range_km ? (fr(p) ? 'Hors de portée' : 'Out of range') : (fr(p) ? d.toFixed(1).replace('.', ',') : d.toFixed(1));
	}
	const valid = coupons.filter((c) => c.retailers.includes(r.id));
	return {
		id: r.id, company_name: r.company_name, distance_string: distance, distance: d, nearest_location_name: nearest.name,
		cover_photo_android_hdpi: p.origin + '/img/retailer-' + r.id + '.png', watermark_default: p.origin + '/img/watermark-' + r.id + '.png',
		retailer_logo: p.origin + '/img/logo-' + r.id + '.png', top_store: !!r.top_store, favourite: !!u && u.favourites.includes(r.id),
		renrinix_count: valid.filter((c) => visible(c, u)).length,
		number_of_clips: u ? valid.reduce((s, c) => s + active(u, c).length, 0) : 0
	};
}

// profile fields the app sends inside "user" (sign-up, profile update, in-store offers setting)
function applyUser(u, f, isNew, errors = {}) {
	const has = (k) => f[k] !== undefined && f[k] !== null;
	if (isNew || has('email')) {
		const email = (f.email || '').trim().toLowerCase();
		if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(email)) errors.email = ['Email is invalid'];
		else if (users.some((o) => o !== u && o.email === email)) errors.email = ['Email has already been taken'];
		else u.email = email;
	}
	if (isNew || has('postal_code')) {
		if ((f.postal_code || '').trim().length < 6) errors.postal_code = ['Postal code is invalid'];
		else u.postal_code = f.postal_code.trim().toUpperCase();
	}
	if (has('date_of_birth')) {
		if (!/^\d{4}-\d\d-\d\d$/.test(f.date_of_birth)) errors.date_of_birth = ['Date of birth is invalid'];
		else u.date_of_birth = f.date_of_birth;
	}
	['gender', 'preferred_language', 'facebook_id'].forEach((k) => { if (has(k)) u[k] = f[k]; });
	if (has('enable_in_store_promotion_setting')) u.enable_in_store_promotion_setting = String(f.enable_in_store_promotion_setting) === 'true';
	if (Object.keys(errors).length) fail(422, errors);
}
function checkPassword(password, confirmation, errors) {
	if (!password || password.length < 6) errors.password = ['Password is too short (minimum is 6 characters)'];
	else if (password !== confirmation) errors.password_confirmation = ["Password confirmation doesn't match Password"];
	return errors;
}
function newUser(f, extra, errors) {
	const u = { id: nextUser, favourites: [], enable_in_store_promotion_setting: false, preferred_language: 'en' };
	applyUser(u, f, true, errors);
	Object.assign(u, extra);
	nextUser++;
	users.push(u);
	return u;
}
function newClip(u, c, source, location) {
	const k = { id: nextClip++, user: u.id, coupon: c.id, source: source, location: location, verified: false, redeemed: null };
	clips.push(k);
	return k;
}
const facebookAccount = (id, token) => seed.facebook_accounts.find((a) => a.facebook_token === token && (!id || a.facebook_id === id));
const retailerOf = (id) => retailers.find((r) => r.id === int(id)) || fail(404, ['Store not found']);

const routes = {
	'POST oauth/token': (p) => {
		checkClient(p);
		if (p.grant_type === 'refresh_token') {
			const id = refreshTokens[p.refresh_token];
			if (id === undefined) fail(403, ['Invalid refresh token']);
			delete refreshTokens[p.refresh_token];
			return issue(users.find((u) => u.id === id));
		}
		if (p.grant_type !== 'password') fail(400, ['Unsupported grant type']);
		const u = users.find((o) => o.email === String(p.email || '').trim().toLowerCase());
		if (!u || !u.password || u.password !== p.password) fail(422, ['Invalid email or password']);
		return issue(u);
	},
	'POST password_reset': (p) => {
		const email = String(p.email || '').trim().toLowerCase();
		if (!users.some((u) => u.email === email)) fail(422, { email: ['No account uses this email'] });
		resets.push({ email: email, at: Date.now() });
		return { message: 'Password reset instructions were sent to ' + email };
	},
	'POST customer': (p) => {
		checkClient(p);
		const f = p.user || {};
		return issue(newUser(f, { password: f.password }, checkPassword(f.password, f.password_confirmation, {})));
	},
	'GET customer': (p) => userView(signedIn(p)),
	'PUT customer': (p) => {
		const u = signedIn(p);
		applyUser(u, p.user || {}, false);
		return userView(u);
	},
	'POST change_password': (p) => {
		const u = signedIn(p);
		if (!u.password || u.password !== p.current_password) fail(422, { current_password: ['Current password is incorrect'] });
		const errors = checkPassword(p.password, p.password_confirmation, {});
		if (Object.keys(errors).length) fail(422, errors);
		u.password = p.password;
		return userView(u);
	},
	'POST apply_promo_code': (p) => {
		const u = signedIn(p);
		const promo = seed.promo_codes.find((c) => c.code.toUpperCase() === String(p.promo_code || '').trim().toUpperCase());
		if (!promo) return { valid: false, errors: { promo_code: ['Invalid code'] } };
		const granted = promo.coupons.map((id) => coupons.find((c) => c.id === id)).filter((c) => !expired(c) && !clips.some((k) => k.user === u.id && k.coupon === c.id));
		if (!granted.length) return { valid: false, errors: { promo_code: ['This code has already been used'] } };
		const given = granted.map((c) => newClip(u, c, 'promo'));
		return { valid: true, message: 'Promo code applied', clips: given.map((k) => clipView(k, u, p)) };
	},
	'POST facebook_login': (p) => {
		checkClient(p);
		if (!facebookAccount(p.facebook_id, p.facebook_token)) fail(422, ['Facebook sign-in failed']);
		const u = users.find((o) => o.facebook_id && o.facebook_id === p.facebook_id);
		return u ? Object.assign(issue(u), { user_found: true }) : { user_found: false };
	},
	'POST facebook_signup': (p) => {
		checkClient(p);
		const f = p.user || {}, account = facebookAccount(f.facebook_id, p.facebook_token);
		if (!account) fail(422, ['Facebook sign-in failed']);
		if (users.some((o) => o.facebook_id === account.facebook_id)) fail(422, { facebook_id: ['This Facebook account is already registered'] });
		return issue(newUser(Object.assign({}, f, { email: f.email || account.email }), { facebook_id: account.facebook_id, password: null }));
	},
	'POST customer/transition_auth': (p) => {
		checkClient(p);
		const u = users.find((o) => o.api_key && o.api_key === p.api_key);
		if (!u) fail(422, ['Invalid API key']);
		return issue(u);
	},
	'GET retailers': (p) => {
		const u = userOf(p.access_token), lat = parseFloat(p.latitude), lng = parseFloat(p.longitude);
		if (u && !isNaN(lat) && !isNaN(lng)) u.position = { lat: lat, lng: lng };
		const w = !isNaN(lat) && !isNaN(lng) ? { pos: { lat: lat, lng: lng }, home: false } : whereIs(u);
		const list = retailers.map((r) => retailerView(r, u, w, p));
		list.sort((a, b) => a.distance - b.distance || a.company_name.localeCompare(b.company_name));
		list.forEach((r) => { delete r.distance; });
		return { retailers: list };
	},
	'GET retailers/suggest': () => {
		const names = seed.suggestions.concat(recorded).filter((n) => !retailers.some((r) => r.company_name.toLowerCase() === n.toLowerCase()));
		return Array.from(new Set(names)).sort((a, b) => a.localeCompare(b, 'en', { sensitivity: 'base' }));
	},
	'POST retailers/record_suggestion': (p) => {
		userOf(p.access_token);
		const names = [].concat(p.retailer_names || []).map((n) => String(n).trim()).filter((n) => n);
		if (!names.length) fail(422, { retailer_names: ['Choose at least one store'] });
		names.forEach((n) => recorded.push(n));
		return { recorded: names.length };
	},
	'POST retailers/last_filtered': (p, id) => {
		const u = userOf(p.access_token), r = retailerOf(id);
		if (u) u.last_filtered = r.id;
		return { retailer_id: r.id };
	},
	'POST retailers/favourite': (p, id) => {
		const u = signedIn(p), r = retailerOf(id);
		if (!u.favourites.includes(r.id)) u.favourites.push(r.id);
		return { retailer_id: r.id, favourite: true };
	},
	'GET coupgons': (p) => {
		const u = userOf(p.access_token);
		return { coupgons: coupons.filter((c) => visible(c, u)).map((c) => couponView(c, u, p)) };
	},
	// A toggle, by the rule the app applies before the answer comes.
	'POST coupgons/clip': (p) => {
		const u = signedIn(p), c = coupons.find((o) => o.id === int(p.id));
		if (!c || !visible(c, u)) fail(404, ['Offer not found']);
		const mine = active(u, c);
		const add = c.limited_redemption_strategy ? mine.length < c.maximum_clips : mine.length === 0;
		if (!clippable(c)) fail(422, ['This offer cannot be clipped']);
		if (!add && mine.length) {
			mine.forEach((k) => clips.splice(clips.indexOf(k), 1));
			return clipView(mine[mine.length - 1], u, p);
		}
		if (expired(c)) fail(422, ['This offer has expired']);
		if (soldOut(c)) fail(422, ['Sold out']);
		if (redeemed(u, c).length + mine.length >= limit(c)) fail(422, ['You have reached the limit for this offer']);
		return clipView(newClip(u, c, 'clip'), u, p);
	},
	'GET clips': (p) => {
		const u = signedIn(p), rid = int(p.retailer_id);
		const mine = clips.filter((k) => k.user === u.id && !k.redeemed).filter((k) => {
			const c = coupons.find((o) => o.id === k.coupon);
			return !expired(c) && (isNaN(rid) || c.retailers.includes(rid));
		});
		return { clips: mine.map((k) => clipView(k, u, p)) };
	},
	'POST clips/redeem': (p) => {
		const u = signedIn(p), code = String(p.till_shortcode || '').trim();
		const location = locations.find((l) => l.tills.some((t) => t.code === code));
		if (!location) fail(422, { till_shortcode: ['Invalid till code'] });
		if (isNaN(Number(p.latitude)) || isNaN(Number(p.longitude))) fail(422, { location: ['Invalid location'] });
		const till = location.tills.find((t) => t.code === code), r = location.retailer;
		const ids = String([].concat(p.clip_ids === null || p.clip_ids === undefined ? [] : p.clip_ids)).split(',').map(int);
		const chosen = clips.filter((k) => ids.includes(k.id) && k.user === u.id && !k.redeemed).filter((k) => {
			const c = coupons.find((o) => o.id === k.coupon);
			return !expired(c) && c.retailers.includes(r.id);
		});
		if (!chosen.length) fail(422, { clip_ids: ['None of the chosen offers can be redeemed at ' + r.company_name] });
		chosen.forEach((k) => { k.redeemed = { at: Date.now(), retailer: r.id, location: location.id, till: code }; });
		return {
			clips: chosen.map((k) => clipView(k, u, p)), special_instructions: till.special_instructions || '', redeemed_at_retailer_id: r.id,
			success_message: 'Redeemed ' + chosen.length + ' offer(s) at ' + location.name, exit_confirmation: 'Has the cashier seen your offers?',
			timeout_message: 'This redemption has expired'
		};
	},
	'POST beams/verify': (p) => ({ verified: verify(signedIn(p), p.clip_ids) })
};
function verify(u, ids) {
	ids = String([].concat(ids || [])).split(',').map(int);
	const mine = clips.filter((k) => ids.includes(k.id) && k.user === u.id && k.source === 'beam');
	mine.forEach((k) => { k.verified = true; });
	return mine.map((k) => k.id);
}

// 1x1 grey PNG for every image URL the answers give (cover photos, watermarks, coupon images)
const PNG = Buffer.from('iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPYsGEDAAQkAhG7+/aHAAAAAElFTkSuQmCC', 'base64');

const server = http.createServer((req, res) => {
	let raw = '';
	req.setEncoding('utf8');
	req.on('data', (chunk) => { raw += chunk; });
	req.on('end', () => {
		const url = new URL(req.url, 'http://' + (req.headers.host || '127.0.0.1:' + PORT));
		const send = (status, body) => {
			const text = JSON.stringify(body), etag = '"' + crypto.createHash('sha1').update(text).digest('hex') + '"';
			if (req.method === 'GET' && status === 200 && req.headers['if-none-match'] === etag) status = 304;
			res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', ETag: etag });
			res.end(status === 304 ? undefined : text);
			console.log(req.method, url.pathname, status);
		};
		if (req.method === 'GET' && url.pathname.startsWith('/img/')) {
			res.writeHead(200, { 'Content-Type': 'image/png' });
			return res.end(PNG);
		}
		// Query first (a key's first value), then the body (JSON or form).
		const p = {};
		for (const k of url.searchParams.keys()) p[k] = url.searchParams.get(k);
		try {
			if (raw.trim()) Object.assign(p, /json/.test(req.headers['content-type'] || '') || /^\s*[{[]/.test(raw) ? JSON.parse(raw) : Object.fromEntries(new URLSearchParams(raw)));
		} catch (e) {
			return send(400, { errors: ['Malformed request body'] });
		}
		p.origin = url.origin;
		const path = url.pathname.replace(/^\/(v1\/customer\/)?/, '').replace(/\/$/, ''), m = path.match(/^retailers\/(\d+)\/(\w+)$/);
		const route = routes[req.method + ' ' + (m ? 'retailers/' + m[2] : path)];
		if (!route || (path === 'oauth/token') === url.pathname.startsWith('/v1/customer/')) return send(404, { errors: ['Not found'] });
		try {
			send(200, route(p, m && m[1]));
		} catch (e) {
			if (!(e instanceof Fail)) { console.error(e); return send(500, { errors: ['Server error'] }); }
			send(e.status, { errors: e.errors });
		}
	});
});

// The beam socket: the access token comes in the connection's query. It stays on long-polling: socket.io-client
// 2.1.1 hears a server's close of a websocket only as "transport error", of a poll as "transport close".
const io = new Server(server, { allowEIO3: true, allowUpgrades: false, cors: { origin: '*' } });
io.use((socket, next) => {
	try {
		socket.data.user = userOf(socket.handshake.query.token);
	} catch (e) { /* unknown or expired token */ }
	next(socket.data.user ? undefined : new Error('Invalid or expired access token'));
});
io.on('connection', (socket) => {
	const u = socket.data.user, parse = (a) => (typeof a === 'string' ? JSON.parse(a) : a);
	// When its access token expires the connection is closed ("transport close"): the app refreshes and connects again.
	const expiry = setTimeout(() => socket.conn.close(), tokens[socket.handshake.query.token].expires * 1000 - Date.now());
	socket.on('disconnect', () => clearTimeout(expiry));
	socket.on('beacon_list', (arg) => {
		let seen = [];
		try { seen = [].concat(...[].concat(parse(arg)).map((b) => b.beacons || [])); } catch (e) { /* not JSON */ }
		seen.sort((a, b) => parseFloat(a.accuracy) - parseFloat(b.accuracy));
		const hit = seen.map((b) => locations.find((l) => l.beacons.some((x) => x.major === String(b.major) && x.minor === String(b.minor)))).find((l) => l);
		if (hit && u.enable_in_store_promotion_setting) {
			const p = { origin: 'http://' + socket.handshake.headers.host, locale: u.preferred_language }, r = hit.retailer;
			const beamed = coupons.filter((c) => c.distribution_strategy === 'beam' && (c.locations || []).includes(hit.id) && !expired(c) && !soldOut(c)
				&& !active(u, c).length && redeemed(u, c).length < limit(c)).map((c) => newClip(u, c, 'beam', hit.id));
			if (beamed.length) socket.emit('beamed_clips', {
				clips: { beamed_clips: beamed.map((k) => clipView(k, u, p)), errors: {} },
				message: { heading: 'Welcome to ' + hit.name, text: 'We beamed ' + beamed.length + ' offer(s) to you' },
				notification: { heading: 'Offers at ' + r.company_name, text: 'Open the app to see ' + beamed.length + ' offer(s)' },
				retailer_id: r.id, location_id: hit.id
			});
		}
		socket.emit('beacon_throttle', seed.beacon_throttle_ms);
	});
	socket.on('verify_beams', (arg) => {
		try { verify(u, parse(arg).clip_ids); } catch (e) { /* not JSON */ }
	});
});

server.listen(PORT, '127.0.0.1', () => console.log('Renrinix backend stand-in on http://127.0.0.1:' + PORT));
