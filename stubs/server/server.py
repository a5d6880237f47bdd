#!/usr/bin/env python3
"""The app's REST backend stand-in for local runs and tests (com.obtarel).

Python 3, standard library only. Serves the endpoints of shared/notes/api.md under /api/ on
127.0.0.1:$STUB_PORT (default 8090) from in-memory state; reference tables come from seed.json.
Also serves the web pages the app opens (paths in seed.json "Pages"), placeholder images under
/images/ and uploaded images under /upload/. Captcha and SMS codes are printed to stdout.
Pushes (MQTT types 1, 2, 3, 6, 7, 8) go to the receiver's UserName topic through mosquitto_pub.
Operator state changes (company/partner audit, order status...): POST /admin/<table>/<id> with a
JSON object of fields to set (tables: users, procs, offers, orders, receivers, cards, bills, wins);
POST /admin/seed/AppVersion publishes a new app version (served as /download/app.apk).

Operator pushes (no endpoint), <UserName> = the receiver's mobile number:
 type 4  mosquitto_pub -h 127.0.0.1 -p 1883 -q 2 -t <UserName> -m '{"MessageType":4,"Data":{"Message":"您的订单已确认"}}'
 type 5  mosquitto_pub -h 127.0.0.1 -p 1883 -q 2 -t <UserName> -m '{"MessageType":5,"Data":{"Message":"您有新的订单"}}'
 type 50 mosquitto_pub -h 127.0.0.1 -p 1883 -q 2 -t <UserName> -m '{"MessageType":50,"Data":{"Alert":"企业认证已通过","CompanyEnabled":30}}'
 type 51 mosquitto_pub -h 127.0.0.1 -p 1883 -q 2 -t <UserName> -m '{"MessageType":51,"Data":{"Alert":"您的账号已被禁用","Enabled":false}}'
"""
import base64, html, json, os, random, re, struct, subprocess, threading, traceback, zlib
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

PORT = int(os.environ.get('STUB_PORT', '8090'))
SEED = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json'), encoding='utf-8'))
LOCK = threading.Lock()
S = dict(seq=1000, users={}, procs={}, offers={}, orders={}, receivers={}, cards={}, bills={}, wins={}, issues={},
	comments={}, ccomments={}, calls={}, feedback={}, collections={}, carts={}, attention={}, sms={}, captcha={},
	files={}, ignores=set(), intents=set())
PRODUCTS = {p['ID']: dict(p, Enabled=True, DelFlag=False) for p in SEED['Products']}
H = {}

class Fail(Exception):
	pass

def log(*a):
	print(*a, flush=True)

def need(cond, msg):
	if not cond:
		raise Fail(msg)
	return cond

def ok(data=None, msg='操作成功'):
	return dict(IsSuccess=True, ErrorCode='', Message=msg, Data=data)

def now(days=0):
	return (datetime.now() + timedelta(days=days)).strftime('%Y-%m-%d %H:%M:%S')

def nid(prefix):
	S['seq'] += 1
	return '%s%d' % (prefix, S['seq'])

def num(x):
	x = round(float(x), 2)
	return int(x) if x == int(x) else x

def avg(xs):
	return sum(xs) / len(xs) if xs else 0.0

def day(s):
	return tuple(int(x) for x in re.findall(r'\d+', s or '')[:3])

def ep(*paths):
	def reg(f):
		for p in paths:
			H[p.lower()] = f
		return f
	return reg

class Req:
	"""Query and body parameters, keys matched case-insensitively (body wins)."""
	def __init__(self, path, query, body):
		self.path, self.body = path, body
		self.raw = {k.lower(): v for k, v in list(query) + list(body.items())}

	def get(self, k, d=None):
		v = self.raw.get(k.lower())
		return d if v is None else v

	def __call__(self, k, d=''):
		v = self.get(k)
		return d if v is None else ('true' if v else 'false') if isinstance(v, bool) else str(v).strip()

	def f(self, k, d=0.0):
		try:
			return float(self(k))
		except ValueError:
			return d

	def i(self, k, d=0):
		return int(self.f(k, d))

	def b(self, k):
		return self(k).lower() == 'true'

def page(rows, r, **extra):
	rows, ps = list(rows), r.i('PageSize') if r.i('PageSize') > 0 else 10
	pi = max(r.i('PageIndex'), 1)
	return dict(PageCount=-(-len(rows) // ps), RecordCount=len(rows), PagingData=rows[(pi - 1) * ps:pi * ps], **extra)

def find(tbl, key, msg='记录不存在'):
	return need(S[tbl].get(str(key)), msg)

def user(r, k='UserID'):
	return find('users', r(k), '用户不存在')

def by_name(name):
	return next((u for u in S['users'].values() if u['UserName'] == name), None)

def mine(tbl, uid):
	return [x for x in S[tbl].values() if x.get('UserID') == uid]

def tokens(s):
	return [x for x in str(s or '').split(',') if x]

def match(row, r, keys, alias=None):
	for k in keys:
		t = tokens(r(k))
		if t and str(row.get((alias or {}).get(k, k), '')) not in t:
			return False
	return True

def in_range(v, r, lo, hi):
	try:
		v = float(v)
	except ValueError:
		return True
	a, b = r.f(lo, None), r.f(hi, None)
	return (a is None or v >= a) and (b is None or v <= b)

def push(topic, mtype, data):
	msg = json.dumps({'MessageType': mtype, 'Data': data}, ensure_ascii=False)
	log('PUSH', topic, msg)
	try:
		subprocess.run(['mosquitto_pub', '-h', '127.0.0.1', '-p', '1883', '-q', '2', '-t', topic, '-m', msg],
			timeout=5, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
	except Exception:
		pass

# ---------------------------------------------------------------- images
FONT = [0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF]

def png(text=''):
	"""Grey-scale PNG showing the digits of text (3x5 font scaled 4x), or a blank placeholder."""
	w, h, raw = 8 + 14 * max(len(text), 4), 24, b''
	for y in range(h):
		row = bytearray([0])
		for x in range(w):
			i, cx, cy = (x - 4) // 14, (x - 4) % 14 // 4, (y - 2) // 4
			on = 0 <= i < len(text) and cx < 3 and 0 <= cy < 5 and FONT[int(text[i])] >> (14 - cy * 3 - cx) & 1
			row.append(40 if on else 225)
		raw += bytes(row)

	def chunk(t, d):
		return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
	return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 0, 0, 0, 0)) + \
		chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')

def save_img(r):
	try:
		data = base64.b64decode(need(r('ImageData'), '请选择图片'))
	except ValueError:
		raise Fail('图片数据错误')
	name = nid('F') + (os.path.splitext(r('OriginalFileSuffix'))[1] or '.jpg')
	S['files'][name] = data
	return '{base}/upload/' + name

# ---------------------------------------------------------------- users
USTR = ('RealName NickName Email FixedPhone QQ Address Photo CompanyName CompanyType CompanyTypeName CompanyAddress Fax '
	'ProvinceID ProvinceName CityID CityName RegionID RegionName CopCode CopCodePic TaxRegister TaxRegisterPic '
	'BusinessLicense BusinessLicensePic IDNumber').split()
CTYPES = {'A1': '钢厂', 'A2': '钢厂代理商', 'A3': '贸易商', 'B': '终端用户', 'C': '加工商'}

def mkuser(**kw):
	u = dict.fromkeys(USTR, '')
	u.update(dict.fromkeys('Integration Gender SecurityLevel CompanyEnabled MemberEnabled MemberMark'.split(), 0))
	u.update(ID=nid('U'), CreationTime=now(), RegisterDate=now(), Enabled=True, PhoneValidate=True, EmailValidate=False,
		CompanyPriority=False, _PassWord='', _Balance=0.0, _Subsidy=0.0, _Invoice=None)
	u.update(kw)
	u.setdefault('Phone', u['UserName'])
	S['users'][u['ID']] = u
	return u

def star(uid, kind):
	return round(avg([c['Star'] for c in S['comments'].values() if c['Target'] == uid and c['Kind'] == kind]), 1)

def stats(uid):
	ps = [p for p in S['procs'].values() if p['UserID'] == uid]
	os_ = [o for o in S['offers'].values() if o['OfferUserID'] == uid]
	return dict(ProcureCount=len(ps), BuyerConfirmCount=sum(p['_st'] == 'ok' for p in ps), OfferCount=len(os_),
		ConfirmCount=sum(S['procs'][o['PNo']].get('_win') == o['ID'] for o in os_))

def uinfo(u):
	d = {k: v for k, v in u.items() if k[0] != '_'}
	st, cc = stats(u['ID']), [c for c in S['ccomments'].values() if c['CompanyID'] == u['ID']]
	d.update(PassWord='', ModifyTime=now(), BuyerAvgStar='%.1f' % star(u['ID'], 'B'), SellerAvgStar='%.1f' % star(u['ID'], 'S'),
		AccountBalance='%.2f' % u['_Balance'], TotalSubsidy='%.2f' % u['_Subsidy'], OfferCount=st['OfferCount'],
		ConfirmCount=st['ConfirmCount'], UserPendingIssuesCount=len(mine('issues', u['ID'])))
	for k in ('ProductDesc', 'ShopAttitude', 'LogisticsSpeed'):
		d['StarAvg' + k] = '%.1f' % avg([c['Star' + k] for c in cc])
	return d

def company(u):
	return {k: u[k] for k in ('CompanyName', 'TaxRegisterPic', 'BusinessLicensePic', 'CompanyEnabled')}

def verified(u):
	need(u['CompanyEnabled'] == 30, '请先提交两证进行认证')

@ep('VerifyCode/GetCheckCode')
def check_code(r):
	code = '%04d' % random.randrange(10000)
	S['captcha'][r('ATUdid')] = S['captcha']['_last'] = code
	log('CAPTCHA', 'udid=%s' % r('ATUdid'), 'id=%s' % r('id'), code)
	return 'image/png', png(code)

@ep('User/SmsCheckCode')
def sms_code(r):
	ph, t = r('Phone'), r.i('ObjectType', 1)
	need(re.fullmatch(r'1\d{10}', ph), '手机号码格式不正确')
	need(not by_name(ph) if t == 1 else by_name(ph), '该手机号已注册' if t == 1 else '该手机号未注册')
	key = '%s|%d' % (ph, t)
	if r('CheckCode'):
		want = S['captcha'].get(r('ATUdid')) or S['captcha'].get('_last')
		need(want == r('CheckCode'), '图形验证码错误')
	else:
		need(key in S['sms'], '请输入图形验证码')
	S['sms'][key] = dict(Code='%06d' % random.randrange(10 ** 6), Ok=False)
	log('SMS', ph, 'type=%d' % t, S['sms'][key]['Code'])
	return ok(None, '验证码已发送')

@ep('CertificationCode/ValidateMobileCertCode')
def validate_code(r):
	s = S['sms'].get('%s|%d' % (r('Phone'), r.i('ObjectType', 1)))
	need(s and s['Code'] == r('CertCode'), '手机验证码错误')
	s['Ok'] = True
	return ok(None, '验证成功')

def new_password(r, a, b):
	need(r(a), '请输入密码')
	need(r(a) == r(b), '两次输入的密码不一致')
	return r(a)

@ep('User/Register')
def register(r):
	ph = r('UserName')
	need((S['sms'].get(ph + '|1') or {}).get('Ok'), '请先验证手机号')
	need(not by_name(ph), '该手机号已注册')
	u = mkuser(UserName=ph, _PassWord=new_password(r, 'PassWord', 'PassWord2'))
	del S['sms'][ph + '|1']
	return ok(uinfo(u), '注册成功')

@ep('User/Login')
def login(r):
	u = by_name(r('UserName'))
	need(u and u['_PassWord'] and u['_PassWord'].lower() == r('PassWord').lower(), '用户名或密码错误')
	need(u['Enabled'], '该账号已被禁用')
	return ok(uinfo(u), '登录成功')

@ep('User/GetUserByID')
def get_user(r):
	return ok(uinfo(user(r, 'id')))

@ep('User/ModifyPassword')
def modify_password(r):
	u = need(by_name(r('UserName')), '用户不存在')
	need(u['_PassWord'].lower() == r('OldPassword').lower(), '原密码错误')
	u['_PassWord'] = new_password(r, 'NewPassword', 'NewPassword2')
	return ok(None, '密码修改成功，请重新登录')

@ep('User/ResetPassword')
def reset_password(r):
	ph = r('UserName')
	need((S['sms'].get(ph + '|11') or {}).get('Ok'), '请先验证手机号')
	need(by_name(ph), '用户不存在')['_PassWord'] = new_password(r, 'NewPassword', 'NewPassword2')
	del S['sms'][ph + '|11']
	return ok(None, '密码重置成功')

@ep('User/ModifyUserInfo')
def modify_user(r):
	u, v = user(r), r('ObjectName')
	field = need({1: 'RealName', 3: 'NickName', 5: 'CompanyAddress', 6: 'CompanyType'}.get(r.i('ObjectType')), '不支持的修改项')
	if field == 'CompanyType':
		u['CompanyTypeName'] = need(CTYPES.get(v), '公司类型错误')
	u[field] = v
	return ok(None, '修改成功')

@ep('User/CompanyAuthenticationUpdateUser')
def company_update(r):
	u = user(r)
	need(r('CompanyName'), '请填写公司名称')
	u.update(CompanyName=r('CompanyName'), NickName=r('NickName') or u['NickName'])
	if r('CompanyType'):
		u.update(CompanyType=r('CompanyType'), CompanyTypeName=need(CTYPES.get(r('CompanyType')), '公司类型错误'))
	return ok(company(u), '保存成功')

@ep('User/UpdateCompanyPic')
def company_pic(r):
	u = user(r)
	u[need({2: 'TaxRegisterPic', 3: 'BusinessLicensePic'}.get(r.i('PicType')), '图片类型错误')] = save_img(r)
	return ok(company(u), '上传成功')

@ep('User/UpdateCompanyEnabledToTen')
def company_submit(r):
	u = user(r)
	need(u['CompanyName'] and u['TaxRegisterPic'] and u['BusinessLicensePic'], '请先提交两证进行认证')
	need(u['CompanyEnabled'] != 10, '认证资料正在审核中')
	u['CompanyEnabled'] = 10
	return ok(company(u), '提交成功，请等待审核')

@ep('User/ApplyMember')
def apply_member(r):
	u = user(r)
	need(u['CompanyEnabled'] == 30, '请先通过企业认证')
	need(u['MemberEnabled'] not in (10, 30), '您已提交过申请')
	need(r('RealName') and len(r('IDNumber')) == 18, '请填写正确的姓名和身份证号')
	u.update(RealName=r('RealName'), IDNumber=r('IDNumber'), MemberEnabled=10)
	return ok(None, '申请已提交，请等待审核')

@ep('MessageBoard/AddMessageBoard')
def feedback(r):
	need(r('Intro'), '请填写反馈内容')
	i = nid('M')
	S['feedback'][i] = dict(ID=i, Time=now(), **{k: r(k) for k in ('Intro', 'IP', 'TypeID', 'Phone', 'RealName', 'ATAccessorID')})
	return ok(None, '感谢您的反馈')

@ep('ExceptionLog/SaveExceptionLog')
def exception_log(r):
	log('EXCEPTION', r('OperatorID'), r('ModuleName'), r('Message'))
	return ok()

@ep('PendingIssues/MyListByPage')
def issues(r):
	return ok(page(sorted(mine('issues', r('UserID')), key=lambda x: x['OperTimeFormat'], reverse=True), r))

# ---------------------------------------------------------------- reference tables
@ep('AppVersion/GetAppVersion')
def app_version(r):
	return ok(SEED['AppVersion'])

@ep('ParamsDataVersion/GetAll')
def params_version(r):
	n = dict(ParaSetting=len(SEED['ParaSetting']), ParaSeriesInfo=len(SEED['ParaSeriesInfo']),
		ProvinceCityRegion=sum(len(SEED[k]) for k in ('ProvinceList', 'CityList', 'RegionList')))
	return ok([dict(ParamTableCode=k, TotalRecordCount=n[k], VersionCode=v) for k, v in SEED['ParamsDataVersion'].items()])

@ep('ParaSetting/GetAll')
def para_setting(r):
	return ok([dict(ParentParaCode='', ParentParaName='', **p) for p in SEED['ParaSetting']])

@ep('ParaSeriesInfo/GetAll')
def para_series(r):
	return ok([dict(ParentParaCode='', **p) for p in SEED['ParaSeriesInfo']])

@ep('ProvinceCityRegion/GetAll')
def regions(r):
	return ok({k: SEED[k] for k in ('ProvinceList', 'CityList', 'RegionList')})

@ep('ParaSetting/GetAllFactory')
def factories(r):
	return ok(SEED['Factories'])

@ep('ResourceAttrTolerant/GetAttrValStandard')
def attr_values(r):
	return ok(SEED['Factories'] if r.i('AttrName', 1) == 1 else [])

@ep('UserAdvs/GetUserAdvList')
def adverts(r):
	return ok(SEED['Adverts'])

@ep('FactoryOfferBody/QueryByPage')
def factory_offer(r):
	fo = SEED['FactoryOffer']
	pg = page(fo['BodyData'], r)
	pg['PagingData'] = dict(HeadRemark=fo['HeadRemark'], MaxCreationTime=fo['MaxCreationTime'], BodyData=pg['PagingData'])
	return ok(pg)

@ep('Article/QueryGroupByPage')
def articles(r):
	dates = sorted({a['Date'] for a in SEED['Articles']}, reverse=True)
	return ok(page([dict(Date=d, ArticleOneDayData=[a for a in SEED['Articles'] if a['Date'] == d]) for d in dates], r))

@ep('Activity/QueryByPage')
def activities(r):
	return ok(page([dict(a, IsExpired=a['EndTimeFormat'] < now()[:10]) for a in SEED['Activities']], r))

@ep('BusinessManager/QueryByPage')
def dealers(r):
	return ok(page(SEED['Dealers'], r))

@ep('Resource/QueryByPage')
def resources(r):
	return ok(page([x for x in SEED['Resources'] if match(x, r, ('Region', 'ResourceType', 'Breed', 'CompanyName', 'Material', 'Surface', 'Factory'))], r))

@ep('ChoujiangLuckyUser/MyByPage')
def wins(r):
	return ok(page(mine('wins', r('UserID')), r))

@ep('ChoujiangLuckyUser/ModifyAddress')
def win_address(r):
	w = find('wins', r('ID'))
	need(w['CanEditAddress'], '该奖品不能修改收货地址')
	a = find('receivers', r('ReceiverID'), '收货地址不存在')
	need(a['UserID'] == w['UserID'], '收货地址不存在')
	w.update(ReceiverID=a['ID'], Address='%s %s %s' % (a['Name'], a['Phone'], a['Address']), NeedEditAddress=False)
	return ok(None, '收货地址已保存')

# plate plans (DevelopPlatePlan) and coil/strip resources (JuanDai)
def plan_rows(r):
	tbl = 'PlatePlans' if r.path.startswith('developplateplan') else 'JuanDai'
	price = 'PriceInTax' if r.i('InTax', 1) == 1 else 'PriceExTax'
	out = []
	for x in SEED[tbl]:
		if match(x, r, ('RegionName', 'Material', 'Surface', 'Edge', 'Level', 'Factory')) and all(
				in_range(x[f], r, lo, hi) for f, lo, hi in (('Width', 'Width1', 'Width2'), ('Thickness', 'Thickness1',
				'Thickness2'), ('Weight', 'Weight1', 'Weight2'), (price, 'Price1', 'Price2'))):
			out.append(x)
	return tbl, out

@ep('DevelopPlatePlan/QueryGroupByPage', 'JuanDai/QueryGroupByPage')
def plan_groups(r):
	groups = {}
	for x in plan_rows(r)[1]:
		g = groups.setdefault((x['Material'], x['Surface'], x['GThickness'], x['GWidth']), dict(Material=x['Material'],
			Surface=x['Surface'], GThickness=x['GThickness'], GWidth=x['GWidth'], Standard=x['Standard'], q=0, w=0.0))
		g['q'] += int(x['ResourceQty'])
		g['w'] += float(x['Weight'])
	rows = [dict({k: v for k, v in g.items() if k not in 'qw'}, ResourceQty=str(g['q']), TotalWeight=str(num(g['w']))) for g in groups.values()]
	return ok(page(rows, r))

@ep('DevelopPlatePlan/QueryDetailListByPage', 'JuanDai/QueryDetailListByPage')
def plan_details(r):
	tbl, rows = plan_rows(r)
	g = {'GMaterial': 'Material', 'GSurface': 'Surface', 'GThickness': 'GThickness', 'GWidth': 'GWidth'}
	rows = [dict(x, IsOrdered=(tbl, x['ID'], r('UserId')) in S['intents']) for x in rows if match(x, r, g, g)]
	return ok(page(rows, r))

@ep('DevelopPlatePlan/SendOrderRequest', 'JuanDai/SendOrderRequest')
def plan_order(r):
	tbl = 'PlatePlans' if r.path.startswith('developplateplan') else 'JuanDai'
	item = r('PlatePlanID') if tbl == 'PlatePlans' else r('JuanDaiID')
	need(any(x['ID'] == item for x in SEED[tbl]), '资源不存在')
	user(r)
	need((tbl, item, r('UserID')) not in S['intents'], '您已提交过订货请求')
	S['intents'].add((tbl, item, r('UserID')))
	return ok(None, '订货请求已提交')

# ---------------------------------------------------------------- procurements and offers
PF = 'PNo Series Material Surface OtherDemand Factory Edge ThicknessStart ThicknessEnd WidthStart WidthEnd RepeatCount'.split()

def is_live(p):
	return p['_st'] == 'open' and p['ExpDate'] > now()

def offers_of(p):
	return [o for o in reversed(list(S['offers'].values())) if o['PNo'] == p['PNo'] and o['_live']]

def orow(o):
	return dict({k: o[k] for k in ('ID', 'Price', 'Unit', 'OfferDesc', 'OfferType', 'OfferUserID', 'OfferUserName')},
		SellerAvgStar=star(o['OfferUserID'], 'S'))

def prow(p, o=None, other=None):
	"""A procurement row; o = the offer shown with it, other = the user whose company is shown (default the buyer)."""
	b, offs = S['users'].get(p['UserID'], {}), offers_of(p)
	d = {k: num(p[k]) if isinstance(p[k], float) else p[k] for k in PF}
	d.update(ExpDateFormat=p['ExpDate'][:16], OfferCount=sum(x['OfferType'] != 10 for x in offs),
		RecommendCount=sum(x['OfferType'] == 10 for x in offs), IgnoreCount=sum(i[0] == p['PNo'] for i in S['ignores']),
		BuyerUserID=p['UserID'], BuyerUserName=p['UserName'], BuyerDisplayName=b.get('NickName', ''),
		BuyerAvgStar=star(p['UserID'], 'B'), CompanyName=(other or b).get('CompanyName', ''), OfferID='', OfferUserID='',
		OfferUserName='', OfferDesc='', Price=0, Unit='', SellerAvgStar=0)
	if o:
		d.update({k: v for k, v in orow(o).items() if k != 'ID'}, OfferID=o['ID'])
	return d

def proc(r, k='PNo'):
	return find('procs', r(k), '求购信息不存在')

def won(p):
	return S['offers'].get(p.get('_win', ''))

def notify_sellers(p):
	for key, a in S['attention'].items():
		uid, series = key.split('|', 1)
		if series == p['Series'] and uid != p['UserID'] and uid in S['users'] and all(
				not tokens(a[k]) or p[k] in tokens(a[k]) for k in ('Material', 'Surface')):
			push(S['users'][uid]['UserName'], 6, {k: p[k] for k in ('PNo', 'Material', 'Surface', 'OtherDemand')})

def mkproc(u, src):
	p = {k: src.get(k, '') for k in ('Series', 'Material', 'Surface', 'OtherDemand', 'Factory', 'Edge')}
	for k in ('ThicknessStart', 'ThicknessEnd', 'WidthStart', 'WidthEnd'):
		p[k] = float(src.get(k) or 0)
	p.update(PNo=nid('P'), UserID=u['ID'], UserName=u['UserName'], CreateTime=now(), ExpDate=now(SEED['ProcurementDays']),
		RepeatCount=0, _st='open')
	S['procs'][p['PNo']] = p
	notify_sellers(p)
	return p

@ep('Procurement/AddProcurement')
def add_proc(r):
	u = user(r)
	verified(u)
	need(all(r(k) for k in ('Series', 'Material', 'Surface', 'OtherDemand')), '请填写完整的求购信息')
	for k in ('ThicknessStart', 'ThicknessEnd', 'WidthStart', 'WidthEnd'):
		need(r.f(k, None) is not None or not r(k), '厚度和宽度须为数字')
	mkproc(u, {k: r(k) for k in ('Series', 'Material', 'Surface', 'OtherDemand', 'Factory', 'Edge', 'ThicknessStart',
		'ThicknessEnd', 'WidthStart', 'WidthEnd')})
	return ok(None, '发布成功')

@ep('Procurement/GetHomeProcurement')
def home_procs(r):
	rows = [dict(prow(p), IsIgnore=(p['PNo'], r('UserID')) in S['ignores']) for p in reversed(list(S['procs'].values())) if is_live(p)]
	return ok(page(rows, r))

def buyer_procs(r, cond):
	return [p for p in reversed(list(S['procs'].values())) if p['UserID'] == r('UserID') and cond(p)]

@ep('Procurement/ProcuremenDoingByPage')
def doing(r):
	return ok(page([dict(Procurement=prow(p), OfferList=[orow(o) for o in offers_of(p)]) for p in buyer_procs(r, is_live)], r))

@ep('Procurement/ProcuremenSuccessByPage')
def buyer_success(r):
	ps = buyer_procs(r, lambda p: p['_st'] == 'ok')
	return ok(page([prow(p, won(p), S['users'].get(won(p)['OfferUserID'])) for p in ps], r))

@ep('Procurement/ProcuremenExpByBuyerPage')
def buyer_expired(r):
	return ok(page([prow(p) for p in buyer_procs(r, lambda p: p['_st'] == 'open' and not is_live(p))], r))

@ep('Offer/GetOfferListByPage')
def offer_list(r):
	p = proc(r)
	pg = page([orow(o) for o in offers_of(p)], r)
	pg['PagingData'] = dict(prow(p), OfferData=pg['PagingData'])
	return ok(pg)

@ep('Procurement/ConfirmWill')
def confirm_will(r):
	p, o = proc(r), find('offers', r('OfferID'), '报价不存在')
	need(is_live(p), '该求购已结束')
	need(o['PNo'] == p['PNo'] and o['_live'], '报价已撤销')
	p.update(_st='ok', _win=o['ID'], ConfirmTime=now())
	push(o['OfferUserName'], 8, dict(PNo=p['PNo'], Material=p['Material'], Surface=p['Surface'], Price=o['Price'],
		OtherDemand=p['OtherDemand'], UserName=p['UserName']))
	return ok(None, '已确认成交')

@ep('Procurement/CancelProcurement')
def cancel_proc(r):
	p = proc(r)
	need(p['UserID'] == r('UserID'), '无权操作')
	need(p['_st'] == 'open', '该求购已结束')
	p['_st'] = 'cancel'
	return ok(None, '撤单成功')

@ep('Procurement/RepeatProcure')
def repeat_proc(r):
	p = proc(r, 'ExpPNo')
	need(p['_st'] == 'open' and not is_live(p), '只有过期的求购可以重新发布')
	p['RepeatCount'] += 1
	mkproc(S['users'][p['UserID']], p)
	return ok(None, '重新发布成功')

def seller_procs(r, cond):
	"""(procurement, this seller's offer) pairs for which cond holds."""
	out = []
	for p in reversed(list(S['procs'].values())):
		o = next((x for x in offers_of(p) if x['OfferUserID'] == r('UserID')), None) if p['_st'] != 'ok' else won(p)
		if cond(p, o):
			out.append(prow(p, o))
	return out

@ep('Procurement/GrabListBySellerPage')
def to_quote(r):
	return ok(page(seller_procs(r, lambda p, o: is_live(p) and not o and p['UserID'] != r('UserID')
		and (p['PNo'], r('UserID')) not in S['ignores']), r))

@ep('Procurement/GrabingBySellerPage')
def quoted(r):
	return ok(page(seller_procs(r, lambda p, o: is_live(p) and o), r))

@ep('Procurement/GrabSuccessBySellerPage')
def seller_won(r):
	return ok(page(seller_procs(r, lambda p, o: p['_st'] == 'ok' and o['OfferUserID'] == r('UserID')), r))

def grab(r, buyer_view, need_win):
	p = proc(r)
	o = won(p)
	need(o or not need_win, '该求购尚未成交')
	seller = S['users'].get(o['OfferUserID'], {}) if o else {}
	bs, ss = stats(p['UserID']), stats(seller.get('ID'))
	d = prow(p, o, seller if buyer_view else None)
	done = any(c['PNo'] == p['PNo'] and c['Kind'] == ('S' if buyer_view else 'B') for c in S['comments'].values())
	d.update(UserName=seller.get('UserName', '') if buyer_view else p['UserName'], ProcureCount=str(bs['ProcureCount']),
		BuyerConfirmCount=str(bs['BuyerConfirmCount']), SellerConfirmCount=str(ss['ConfirmCount']),
		OfferCount=str(ss['OfferCount'] if buyer_view else d['OfferCount']),
		ConfirmCount=str(ss['ConfirmCount'] if buyer_view else bs['BuyerConfirmCount']),
		AllowComment=bool(o) and not done, SellerAvgStar=star(seller.get('ID'), 'S'))
	return ok(d)

@ep('Procurement/ProcuremenSuccessDetails')
def buyer_detail(r):
	return grab(r, True, True)

@ep('Procurement/Details')
def seller_detail(r):
	return grab(r, False, False)

@ep('Procurement/GrabSuccessDetails')
def seller_won_detail(r):
	return grab(r, False, True)

@ep('Procurement/Ignore')
def ignore(r):
	proc(r)
	user(r)
	S['ignores'].add((r('PNo'), r('UserID')))
	return ok(None, '已忽略')

@ep('Offer/AddOffer')
def add_offer(r):
	p, u = proc(r), user(r, 'OfferUserID')
	verified(u)
	need(is_live(p), '该求购已结束')
	need(p['UserID'] != u['ID'], '不能给自己的求购报价')
	need(not any(o['OfferUserID'] == u['ID'] for o in offers_of(p)), '您已报过价')
	need(r.f('Price', None) is not None and r.f('Price') > 0, '请输入正确的价格')
	o = dict(ID=nid('O'), PNo=p['PNo'], OfferUserID=u['ID'], OfferUserName=u['UserName'], Price=r('Price'),
		Unit=r('Unit') or '元/吨', OfferDesc=r('OfferDesc'), OfferType=0, CreateTime=now(), _live=True)
	S['offers'][o['ID']] = o
	push(p['UserName'], 7, dict(PNo=p['PNo'], Material=p['Material'], Surface=p['Surface'], Price=o['Price'],
		OfferDesc=o['OfferDesc'], IsSystem='0'))
	return ok(None, '报价成功')

@ep('Offer/CancelOffer')
def cancel_offer(r):
	o = find('offers', r('ID'), '报价不存在')
	need(o['OfferUserID'] == r('UserID') and o['_live'], '无权操作')
	need(is_live(S['procs'][o['PNo']]), '该求购已结束')
	o['_live'] = False
	return ok(None, '已撤销报价')

def comment(r, kind, target_key):
	p, u = proc(r), user(r)
	o = need(won(p), '该求购尚未成交')
	need(u['ID'] == (p['UserID'] if kind == 'S' else o['OfferUserID']), '无权评价')
	need(not any(c['PNo'] == p['PNo'] and c['Kind'] == kind for c in S['comments'].values()), '您已评价过')
	need(1 <= r.i('Star') <= 5, '请选择评分')
	c = dict(ID=nid('C'), Kind=kind, PNo=p['PNo'], UserID=u['ID'], Target=r(target_key), Star=r.i('Star'), Intro=r('Intro'), OperTime=now())
	need(c['Target'] == (o['OfferUserID'] if kind == 'S' else p['UserID']), '评价对象错误')
	S['comments'][c['ID']] = c
	return ok(dict(ID=c['ID'], ObjectID=c['Target'], ObjectTitle=p['PNo'], Intro=c['Intro'], Enabled='true',
		OperTime=c['OperTime'], ObjectType=1 if kind == 'S' else 2, Star=c['Star']), '评价成功')

@ep('SellerComment/AddComment')
def seller_comment(r):
	return comment(r, 'S', 'SellUserID')

@ep('BuyerComment/AddComment')
def buyer_comment(r):
	return comment(r, 'B', 'BuyerUserID')

@ep('CallRecord/SaveCallRecord')
def call_record(r):
	i = nid('K')
	S['calls'][i] = dict(ID=i, **{k: r(k) for k in ('CallUserID', 'CallUserName', 'AnswerUserID', 'AnswerUserName', 'OfferID', 'PNo', 'CallTime', 'CallType')})
	return ok(None, '保存成功')

@ep('Attention/MyAttention')
def my_attention(r):
	return ok(S['attention'].get('%s|%s' % (r('UserID'), r('Series')), dict(Material='', Surface='')))

@ep('Attention/SaveAttention')
def save_attention(r):
	user(r)
	need(r('Series'), '请选择系列')
	S['attention']['%s|%s' % (r('UserID'), r('Series'))] = dict(Material=r('Material'), Surface=r('Surface'))
	return ok(None, '保存成功')

# ---------------------------------------------------------------- products, cart, negotiation
def product(pid):
	return find('products', pid, '无此产品信息！')

def item(p, count, price):
	"""Order/cart line snapshot of product p."""
	return dict(ProductID=p['ID'], ProductCode=p['ProductCode'], Breed=p['Breed'], PriceTrade=float(price),
		ProductDescription=' '.join(p[k] for k in ('Kind', 'Material', 'Surface', 'Spec', 'Factory') if p[k]),
		PriceUnit=p['PriceUnit'], Count=float(count), CountUnit=p['CountUnit'], UnitWeight=float(p['UnitWeight']),
		UnitWeightUnit=p['UnitWeightUnit'])

def sub(l):
	return round(l['PriceTrade'] * l['Count'] * (l['UnitWeight'] if l['Breed'] == 1 else 1), 2)

@ep('Product/ProductQueryByPage')
def products(r):
	ps = [p for p in S['products'].values() if r.i('Breed') in (0, p['Breed'])]
	cond = {k: sorted({p[k] for p in ps if p[k]}) for k in ('Kind', 'Material', 'Surface', 'Spec', 'Factory')}
	cond.update(Warehouse=sorted({p['WarehouseAddress'] for p in ps}), Breed=SEED['Breeds'])
	ps = [p for p in ps if match(p, r, ('Kind', 'Material', 'Surface', 'Spec', 'Factory', 'WarehouseAddress'))
		and r('KeyWord') in ' '.join(str(v) for v in p.values())]
	ps.sort(key=lambda p: float(p['Price']), reverse=r.i('SortType') == 1)
	return ok(page(ps, r, ConditionData=cond))

@ep('Product/Detail')
def product_detail(r):
	return ok(product(r('id')))

@ep('Product/GetProductTotalByType')
def product_totals(r):
	return ok([dict(Breed=b, ProductTotal=sum(b in p['BreedName'] for p in S['products'].values())) for b in '卷板管带'])

@ep('UserCollection/AddUserCollection')
def collect(r):
	user(r)
	product(r('ObjectID'))
	need(not any(c['UserID'] == r('UserID') and c['ObjectID'] == r('ObjectID') for c in S['collections'].values()), '您已收藏过')
	c = dict(ID=nid('Y'), ObjectID=r('ObjectID'), UserID=r('UserID'), DateCreation=now(), ObjectType=r.i('ObjectType', 1))
	S['collections'][c['ID']] = c
	return ok(c, '收藏成功')

def cart_put(uid, p, count, price=None, add=True):
	c = next((c for c in S['carts'].values() if c['UserID'] == uid and c['ProductID'] == p['ID']), None)
	if not c:
		c = dict(ID=nid('T'), UserID=uid, ProductID=p['ID'], Count=0.0, PriceTrade=float(p['Price']))
		S['carts'][c['ID']] = c
	c['Count'] = c['Count'] + count if add else count
	if price is not None:
		c['PriceTrade'] = float(price)
	return c

def cart_row(c):
	p = S['products'][c['ProductID']]
	l = item(p, c['Count'], c['PriceTrade'])
	return dict(l, ID=c['ID'], PriceSubtotalOrderDetail=sub(l), Enabled=True, DelFlag=False, ProductCount=str(p['ProductCount']))

@ep('ShoppingCart/ShoppingCartAddProduct')
def cart_add(r):
	u, p = user(r), product(r('ProductID'))
	verified(u)
	need(r.f('Count', 1) > 0, '数量错误')
	cart_put(u['ID'], p, r.f('Count', 1))
	return ok(None, '已加入购物车')

@ep('ShoppingCart/GetProductListByUserId')
def cart_list(r):
	rows = [cart_row(c) for c in mine('carts', r('id'))]
	return ok(dict(TotalNum=len(rows), TotalPrice=num(sum(x['PriceSubtotalOrderDetail'] for x in rows)), ShoppingCartProduct=rows))

@ep('ShoppingCart/Put')
def cart_set(r):
	c = find('carts', r('ID'), '购物车中无此商品')
	need(r.f('Count') > 0, '数量错误')
	c['Count'] = r.f('Count')
	return ok(None, '修改成功')

@ep('ShoppingCart/Delete')
def cart_delete(r):
	find('carts', r('id'), '购物车中无此商品')
	del S['carts'][r('id')]
	return ok(None, '删除成功')

@ep('NegotiatPrice/Publish', 'NegotiatPrice/Confirm', 'CommonMessage/PushMessage')
def negotiate(r):
	keys = ('ShopID', 'SenderUserName', 'ProductID', 'Price', 'ProductCount', 'Phone', 'RecieverUserName', 'IsBuyer',
		'ProductName', 'SpecCombin', 'Material', 'Factory')
	n = {k: r.get(k, '') for k in keys}
	if not n['RecieverUserName']:
		n['RecieverUserName'] = S['users'].get(r('ShopID') or PRODUCTS.get(r('ProductID'), {}).get('ShopID'), {}).get('UserName', '')
	need(by_name(r('SenderUserName')), '用户不存在')
	need(by_name(n['RecieverUserName']), '对方用户不存在')
	if r.path == 'commonmessage/pushmessage':
		push(n['RecieverUserName'], 3, dict(Message='%s 拒绝了您的议价' % r('SenderUserName')))
		return ok(None, '已拒绝')
	p = product(r('ProductID'))
	need(r.f('Price') > 0, '请输入正确的价格')
	if r.path == 'negotiatprice/publish':
		push(n['RecieverUserName'], 1, n)
		return ok(None, '议价已发送')
	buyer = by_name(r('SenderUserName') if r.b('IsBuyer') else n['RecieverUserName'])
	cart_put(buyer['ID'], p, r.f('ProductCount', 1) or 1, r.f('Price'), add=False)
	push(n['RecieverUserName'], 2, dict(ProductID=p['ID'], Price=n['Price'], Message='对方同意了你的价格，议价商品已加入购物车！'))
	return ok(None, '已同意，商品已加入买家购物车')

# ---------------------------------------------------------------- orders
SD = {0: '待确认', 5: '交易关闭', 10: '待付款', 15: '已付款，待核账', 20: '核账通过，待提货', 25: '已提货，待开票', 30: '交易完成'}
DD = {0: '待配送', 10: '配送中', 20: '已完成'}
ID_ = {0: '未索取', 10: '索取中', 20: '已开发票'}

def trace(o, text):
	o['_trace'].append(dict(OperTimeFormat=now()[:16], Description=text))

def mkorder(uid, items, off=False, **kw):
	o = dict(ID=nid('D'), UserID=uid, ShopID=items[0][0]['ShopID'], Status=0, HaveSubmit=False, Remark='',
		CreationTime=now(), DeliveryState=0, AskInvoiceState=0, ClearingState=0, CloseReason='', Taxes='0', Subsidy='0',
		DistributionType=None, PayInfoData=None, ApplyDeliveryData=None, DistributionData=None, ApplyWorkingData=None,
		AskForInvoiceData=None, _off=off, _trace=[], _cmt=False,
		_lines=[dict(item(p, c, pr), OrderDetailID=nid('L'), NoteOrderDetail='', CheckFlag=None) for p, c, pr in items])
	o['OrderNo'] = 'O' + datetime.now().strftime('%Y%m%d') + o['ID'][1:]
	o.update(kw)
	S['orders'][o['ID']] = o
	trace(o, '订单已生成')
	return o

def oview(o):
	u, lines = S['users'].get(o['UserID'], {}), o['_lines']
	t = num(sum(sub(l) for l in lines))
	d = {k: v for k, v in o.items() if k[0] != '_'}
	d.update(OrderNO=o['OrderNo'], CreationTimeFormat=o['CreationTime'][:16], StatusDesc=SD.get(o['Status'], ''),
		DeliveryStateDesc=DD.get(o['DeliveryState'], ''), AskInvoiceStateDesc=ID_.get(o['AskInvoiceState'], ''),
		OrderTypeName='线下订单' if o['_off'] else '线上订单', MemberMark=u.get('MemberMark', 0), TotalAmount=t,
		OldTotalAmount=t, TotalPrice=t, OrderProductCount=len(lines), ProductCount=len(lines),
		OrderDetailList=[dict(l, PriceSubtotalOrderDetail=sub(l)) for l in lines], OrderStateTraceData=o['_trace'],
		RealName=u.get('RealName') or u.get('NickName', ''), Phone=u.get('Phone', ''),
		Address=(o['DistributionData'] or {}).get('Address', ''), AllowComment=wait_comment(o))
	return d

def order(r, k='OrderID', state=None, msg='当前订单状态不能进行此操作'):
	o = find('orders', r(k), '订单不存在')
	need(o['_off'] == ('offline' in r.path), '订单不存在')
	need(not r('UserID') or o['UserID'] == r('UserID'), '无权操作')
	need(state is None or state(o), msg)
	return o

def draft(o):
	return o['Status'] == 0 and not o['HaveSubmit']

@ep('ShoppingCart/GenerateOrder')
def generate_order(r):
	u = user(r)
	verified(u)
	cart = {c['ProductID']: c for c in mine('carts', u['ID'])}
	if r('OrderDetails'):
		pairs = [x.split('|') for x in r('OrderDetails').split('$') if x]
		need(all(len(x) == 2 for x in pairs), '订单明细格式错误')
	else:
		pairs = [(c['ProductID'], c['Count']) for c in cart.values()]
	need(pairs, '请选择商品')
	items = []
	for pid, cnt in pairs:
		p = product(pid)
		need(float(cnt) > 0, '数量错误')
		items.append((p, float(cnt), cart[pid]['PriceTrade'] if pid in cart else p['Price']))
	extra = dict(Remark=r('Remark'))
	if r('Address'):
		extra.update(DistributionType='10', DistributionData=dict(RealName=r('RealName'), Phone=r('Phone'), Address=r('Address')))
	o = mkorder(u['ID'], items, **extra)
	for pid, _ in pairs:
		if pid in cart:
			S['carts'].pop(cart[pid]['ID'], None)
	return ok(o['OrderNo'], '生成订单成功')

@ep('Order/NewOrderDetails')
def new_order_details(r):
	o = need(next((o for o in S['orders'].values() if o['OrderNo'] == r('OrderNo')), None), '订单不存在')
	return ok(oview(o))

@ep('Order/Detail', 'OrderOffLine/Detail')
def order_detail(r):
	return ok(oview(order(r, 'id')))

def line_of(r):
	o = next((o for o in S['orders'].values() if any(l['OrderDetailID'] == r('OrderDetailID') for l in o['_lines'])), None)
	need(o and (not r('UserID') or o['UserID'] == r('UserID')), '订单明细不存在')
	need(draft(o), '订单已提交，不能修改')
	return o, next(l for l in o['_lines'] if l['OrderDetailID'] == r('OrderDetailID'))

@ep('OrderDetail/ModifyOrderDetail')
def modify_line(r):
	o, l = line_of(r)
	need(r.f('Count') > 0 and r.f('PriceTrade', l['PriceTrade']) >= 0, '数量或价格错误')
	l.update(Count=r.f('Count'), PriceTrade=r.f('PriceTrade', l['PriceTrade']))
	return ok(None, '修改成功')

@ep('OrderDetail/DeleteOrderDetail')
def delete_line(r):
	o, l = line_of(r)
	need(len(o['_lines']) > 1, '订单至少保留一件商品')
	o['_lines'].remove(l)
	return ok(None, '删除成功')

@ep('Order/SubmitOrder')
def submit_order(r):
	o = order(r, state=draft, msg='订单已提交')
	o.update(HaveSubmit=True, Remark=r('Remark') or o['Remark'])
	trace(o, '订单已提交，等待确认')
	return ok(o['OrderNo'], '提交成功')

def wait_comment(o):
	return o['Status'] == 30 and not o['_cmt']

@ep('Order/OrdersByBuyerPage', 'OrderOffLine/OrdersByBuyerPage')
def buyer_orders(r):
	off = 'offline' in r.path
	st = r('Status')
	rows = [o for o in reversed(list(S['orders'].values())) if o['UserID'] == r('UserID') and o['_off'] == off
		and (not st or (wait_comment(o) if st == '-1' else str(o['Status']) == st))
		and (not r('StartOrderDate') or day(o['CreationTime']) >= day(r('StartOrderDate')))
		and (not r('EndOrderDate') or day(o['CreationTime']) <= day(r('EndOrderDate')))
		and r('OrderNo') in o['OrderNo'] and match(o, r, ('AskInvoiceState', 'ClearingState'))]
	return ok(page([oview(o) for o in rows], r))

@ep('Order/OrdersByShopPage')
def shop_orders(r):
	st = r('Status')
	rows = [oview(o) for o in reversed(list(S['orders'].values())) if o['ShopID'] == (r('ShopID') or r('UserID'))
		and (not st or str(o['Status']) == st)]
	return ok(page(rows, r))

@ep('Order/ModifyStatus')
def modify_status(r):
	o = find('orders', r('ID'), '订单不存在')
	need(o['ShopID'] in (r('UserID'), r('CompanyID')), '无权操作')
	need(r('Status').isdigit(), '状态错误')
	o['Status'] = int(r('Status'))
	trace(o, '订单状态变更为：' + SD.get(o['Status'], r('Status')))
	return ok(None, '修改成功')

@ep('Order/GetMyOrdersCountGroupByStatus')
def order_counts(r):
	on = [o for o in mine('orders', r('userID')) if not o['_off']]
	off = [o for o in mine('orders', r('userID')) if o['_off']]
	return ok(dict(CLOrderCount=dict(AllCount=str(len(on)), WaitConfirmCount=str(sum(o['Status'] == 0 for o in on)),
		ConfirmedCount=str(sum(o['Status'] == 10 for o in on)), WaitCommentCount=str(sum(map(wait_comment, on)))),
		EPOrderCount=dict(AllCount=str(len(off)), WaitPaymentCount=str(sum(o['Status'] == 10 for o in off)),
		WaitCommentCount=str(sum(map(wait_comment, off))))))

@ep('PayInfo/AddPayInfo')
def pay_info(r):
	o = find('orders', r('OrderID'), '订单不存在')
	need(o['UserID'] == r('UserID'), '无权操作')
	need(o['Status'] in (10, 15), '当前订单状态不能付款')
	voucher = save_img(r) if r('ImageData') else (o['PayInfoData'] or {}).get('Voucher', '')
	o.update(PayInfoData=dict(RealPayMoney=r('RealPayMoney'), Voucher=voucher), Status=15)
	trace(o, '已提交付款信息，等待核账')
	return ok(None, '提交成功')

@ep('Order/ApplyDelivery', 'OrderOffLine/ApplyDelivery', 'Order/ApplyDelivery2', 'OrderOffLine/ApplyDelivery2')
def apply_delivery(r):
	o = order(r, state=lambda o: o['Status'] == 20 and o['DeliveryState'] == 0)
	if r.path.endswith('2'):
		a = find('receivers', r('ReceiverID'), '收货地址不存在')
		o.update(DistributionType='10', DistributionData=dict(RealName=a['Name'], Phone=a['Phone'], Address=a['Address']))
	else:
		need(all(r(k) for k in ('TruckNo', 'Deliveryer', 'Phone', 'IDNumber')), '请填写完整的提货信息')
		o.update(DistributionType='0', ApplyDeliveryData={k: r(k) for k in ('TruckNo', 'Deliveryer', 'Phone', 'IDNumber')})
	o['DeliveryState'] = 10
	trace(o, '已申请' + ('配送' if o['DistributionType'] == '10' else '自提'))
	return ok(None, '申请成功')

@ep('ApplyWorking/Add', 'ApplyWorking/AddOffLine')
def apply_working(r):
	o = order(r, state=lambda o: o['Status'] == 20)
	need(r('Description'), '请填写加工要求')
	o['ApplyWorkingData'] = dict(Description=r('Description'))
	trace(o, '已申请加工')
	return ok(None, '申请成功')

INV = ('Title', 'Address', 'Postcode', 'Name', 'Phone', 'Remark', 'ProvinceID', 'CityID', 'RegionID')

@ep('AskForInvoice/Add', 'AskForInvoice/AddOffLine')
def ask_invoice(r):
	o = order(r, state=lambda o: o['Status'] >= 25 and o['AskInvoiceState'] == 0)
	need(r('Title'), '请填写发票抬头')
	inv = dict({k: r(k) for k in INV}, InvoiceType=r.i('InvoiceType', 1), PostMode=r.i('PostMode', 1))
	o.update(AskForInvoiceData=inv, AskInvoiceState=10)
	S['users'][o['UserID']]['_Invoice'] = inv
	trace(o, '已申请开票')
	return ok(None, '申请成功')

@ep('AskForInvoice/GetMyLastest')
def last_invoice(r):
	return ok(need(user(r)['_Invoice'], '暂无开票记录'))

@ep('CompanyComment/AddCompanyComment')
def company_comment(r):
	o = find('orders', r('OrderID'), '订单不存在')
	need(o['UserID'] == r('UserID'), '无权评价')
	need(wait_comment(o), '该订单不能评价')
	c = dict(ID=nid('E'), CompanyID=r('CompanyID') or o['ShopID'], OrderID=o['ID'], UserID=r('UserID'), OperTime=now(),
		**{k: r.i(k) for k in ('StarProductDesc', 'StarShopAttitude', 'StarLogisticsSpeed', 'StarCourierAttitude')})
	need(all(1 <= c[k] <= 5 for k in c if k.startswith('Star')), '请选择评分')
	S['ccomments'][c['ID']] = c
	o['_cmt'] = True
	return ok(dict(ID=c['ID'], ObjectID=o['ID'], ObjectTitle=o['OrderNo'], Intro='', Enabled='true', OperTime=c['OperTime'],
		ObjectType=r.i('OrderType', 1), Star=c['StarProductDesc']), '评价成功')

# ---------------------------------------------------------------- addresses, bank cards, account
def addresses(uid):
	return sorted(mine('receivers', uid), key=lambda a: not a['IsDefault'])

def set_default(a):
	for x in mine('receivers', a['UserID']):
		x['IsDefault'] = x is a

@ep('Receiver/GetListByUserId')
def address_list(r):
	return ok(dict(ReceiverData=addresses(r('UserID'))))

@ep('Receiver/GetDefaultByUserId')
def address_default(r):
	return ok(need(next((a for a in addresses(r('UserID')) if a['IsDefault']), None), '没有默认的地址！'))

@ep('Receiver/AddReceiver', 'Receiver/ModifyReceiver')
def address_save(r):
	user(r)
	need(r('Name') and r('Address') and re.fullmatch(r'[\d-]{7,13}', r('Phone')), '请填写正确的收货人、电话和地址')
	if r.path.endswith('addreceiver'):
		need(len(mine('receivers', r('UserID'))) < 3, '最多只能添加3个收货地址')
		a = dict(ID=nid('A'), UserID=r('UserID'), IsDefault=False)
		S['receivers'][a['ID']] = a
	else:
		a = find('receivers', r('ID'), '收货地址不存在')
		need(a['UserID'] == r('UserID'), '收货地址不存在')
	a.update(Name=r('Name'), Phone=r('Phone'), Address=r('Address'))
	if r.b('IsDefault') or len(mine('receivers', a['UserID'])) == 1:
		set_default(a)
	return ok(None, '保存成功')

@ep('Receiver/SetDefaultReceiver', 'Receiver/DelReceiver')
def address_default_delete(r):
	a = find('receivers', r('ID'), '收货地址不存在')
	need(a['UserID'] == r('UserID'), '收货地址不存在')
	if r.path.endswith('setdefaultreceiver'):
		set_default(a)
		return ok(None, '设置成功')
	del S['receivers'][a['ID']]
	rest = addresses(a['UserID'])
	if a['IsDefault'] and rest:
		set_default(rest[0])
	return ok(None, '删除成功')

def cards(uid):
	return [dict(c, isCheck=False) for c in mine('cards', uid)]

@ep('UserBankCard/AddBankCard')
def card_add(r):
	user(r)
	bank = need(next((p for p in SEED['ParaSetting'] if p['ParaGroupCode'] == 'Bank' and p['ParaDisplayValue'] == r('Bank')), None), '请选择银行')
	need(r('Name') and r('CertificateNum') and re.fullmatch(r'\d{12,19}', r('CardNum')), '请填写正确的持卡人、证件号和卡号')
	need(not any(c['CardNum'] == r('CardNum') for c in mine('cards', r('UserID'))), '该银行卡已添加')
	c = dict(ID=nid('B'), BankName=bank['ParaDisplayName'], **{k: r(k) for k in ('UserID', 'Bank', 'Name', 'CertificateType',
		'CertificateNum', 'BankBranch', 'CardNum', 'Phone')})
	S['cards'][c['ID']] = c
	return ok(cards(r('UserID')), '添加成功')

@ep('UserBankCard/MyBankCards')
def card_list(r):
	return ok(cards(r('UserID')))

@ep('UserBankCard/DelBankCard')
def card_delete(r):
	c = find('cards', r('ID'), '银行卡不存在')
	need(c['UserID'] == r('UserID'), '银行卡不存在')
	del S['cards'][c['ID']]
	return ok(None, '删除成功')

BILL_ST = {0: '进行中', 10: '失败', 30: '成功'}

def mkbill(**kw):
	b = dict(ID=nid('W'), OpType=2, State=0, Money=0.0, CreationTime=now(), OrderNO='', OrderID='', Name='', CardNum='',
		Bank='', BankName='', WithdrawNo='')
	b.update(kw)
	S['bills'][b['ID']] = b
	return b

@ep('WithdrawMoney/AddWithdrawMoney')
def withdraw(r):
	u, c = user(r), find('cards', r('BankCardID'), '请选择银行卡')
	need(c['UserID'] == u['ID'], '请选择银行卡')
	m = round(r.f('Money'), 2)
	need(m > 0, '请输入正确的提现金额')
	need(m <= u['_Balance'], '余额不足')
	u['_Balance'] -= m
	mkbill(UserID=u['ID'], OpType=3, Money=m, WithdrawNo=nid('TX'), **{k: c[k] for k in ('Name', 'CardNum', 'Bank', 'BankName')})
	return ok(None, '提现申请已提交')

@ep('UserAccount/MyAccountDetailByPage')
def bills(r):
	rows = [dict(b, CreationTimeFormat=b['CreationTime'][:16], StateName=BILL_ST.get(b['State'], ''),
		OpTypeName='订单利润' if b['OpType'] == 2 else '提现') for b in reversed(mine('bills', r('UserID')))
		if match(b, r, ('OpType', 'State')) and (not r('StartDate') or day(b['CreationTime']) >= day(r('StartDate')))
		and (not r('EndDate') or day(b['CreationTime']) <= day(r('EndDate')))]
	return ok(page(rows, r))

# ---------------------------------------------------------------- HTTP
def html_page(path, query):
	title = SEED['Pages'].get(path.rstrip('/').lower())
	if not title:
		return None
	items = ''.join('<li>%s: %s</li>' % (html.escape(k), html.escape(v)) for k, v in query)
	return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1><ul>%s</ul>'
		'</body></html>' % (title, title, items)).encode('utf-8')

ADMIN = ('users', 'procs', 'offers', 'orders', 'receivers', 'cards', 'bills', 'wins', 'issues')

def admin(path, body):
	tbl, _, key = path[len('/admin/'):].partition('/')
	t = S[tbl] if tbl in ADMIN else {'AppVersion': SEED['AppVersion']} if tbl == 'seed' else {}
	rec = t.get(key) or next((x for x in t.values() if key in (x.get('UserName'), x.get('OrderNo'))), None)
	if not rec:
		return dict(IsSuccess=False, ErrorCode='1', Message='记录不存在', Data=None)
	rec.update(body)
	return ok(rec)

class Handler(BaseHTTPRequestHandler):
	def do_GET(self):
		try:
			self.serve()
		except Exception:
			traceback.print_exc()
			self.send(500, 'application/json', b'{"IsSuccess":false,"ErrorCode":"500","Message":"server error","Data":null}')

	do_POST = do_GET

	def log_message(self, *a):
		pass

	def send(self, code, ctype, data):
		self.send_response(code)
		self.send_header('Content-Type', ctype)
		self.send_header('Content-Length', str(len(data)))
		self.end_headers()
		self.wfile.write(data)

	def body(self):
		if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
			b = b''
			while True:
				n = int(self.rfile.readline().split(b';')[0] or b'0', 16)
				if not n:
					self.rfile.readline()
					break
				b += self.rfile.read(n)
				self.rfile.readline()
		else:
			b = self.rfile.read(int(self.headers.get('Content-Length') or 0))
		t = b.decode('utf-8', 'replace').strip()
		try:
			d = json.loads(t) if t else {}
		except ValueError:
			d = dict(parse_qsl(t, keep_blank_values=True))
		return d if isinstance(d, dict) else {}

	def serve(self):
		sp = urlsplit(self.path.encode('latin-1').decode('utf-8', 'replace'))
		path, query = re.sub('/+', '/', unquote(sp.path)), parse_qsl(sp.query, keep_blank_values=True)
		base, body = 'http://' + (self.headers.get('Host') or '127.0.0.1:%d' % PORT), self.body()
		low = path.lower()
		with LOCK:
			if low.startswith('/api/'):
				f = H.get(low[5:].strip('/'))
				if not f:
					log(self.command, path, '-> 404')
					return self.send(404, 'application/json', b'{"IsSuccess":false,"ErrorCode":"404","Message":"no such endpoint","Data":null}')
				try:
					res = f(Req(low[5:].strip('/'), query, body))
				except Fail as e:
					res = dict(IsSuccess=False, ErrorCode='1', Message=str(e), Data=None)
				if isinstance(res, tuple):
					log(self.command, path, '->', res[0])
					return self.send(200, *res)
				log(self.command, path, '->', res['IsSuccess'], res['Message'])
			elif low.startswith('/admin/'):
				res = admin(path, body)
				log('ADMIN', path, body, '->', res['IsSuccess'])
			elif low == '/download/app.apk':
				return self.send(200, 'application/vnd.android.package-archive', b'PK\x05\x06' + bytes(18))
			elif low.startswith('/images/'):
				return self.send(200, 'image/png', png())
			elif low.startswith('/upload/') and path[8:] in S['files']:
				return self.send(200, 'image/png' if low.endswith('.png') else 'image/jpeg', S['files'][path[8:]])
			else:
				page_ = html_page(path, query)
				log(self.command, path, '->', 'page' if page_ else 404)
				return self.send(200, 'text/html; charset=utf-8', page_) if page_ else self.send(404, 'text/plain', b'not found')
			text = json.dumps(res, ensure_ascii=False).replace('{base}', base)
		self.send(200, 'application/json; charset=utf-8', text.encode('utf-8'))

def load_seed():
	S['products'] = PRODUCTS
	for u in SEED['Users']:
		mkuser(**u)
	for tbl, key in (('issues', 'Issues'), ('wins', 'LuckyWins')):
		S[tbl].update({x['ID']: dict(x) for x in SEED[key]})
	for b in SEED['Bills']:
		mkbill(**b)
	for o in SEED['OfflineOrders']:
		mkorder(o['UserID'], [(PRODUCTS[pid], c, PRODUCTS[pid]['Price']) for pid, c in o['Lines']], True, Status=o['Status'], HaveSubmit=True)

if __name__ == '__main__':
	load_seed()
	srv = ThreadingHTTPServer(('127.0.0.1', PORT), Handler)
	srv.daemon_threads = True
	log('stub server listening on http://127.0.0.1:%d/api/' % PORT)
	srv.serve_forever()
